/*
 * Builds a JSON string in the background and, on delivery, sends it to each registered view whose
 * tag is in viewTags. Mode 0 always serializes the payload. Other modes return null when the
 * payload equals the cached lastJson, and otherwise store it as the new lastJson. deliverResult
 * dispatches "setNativeViewHierarchy" to matching views whose state timestamp is not newer than
 * the task's timestamp and sets their status. It then runs the base delivery that notifies the
 * listener.
 */
package app.task;

import android.text.TextUtils;

import java.util.Collections;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

import app.util.switchmap.JsonUtils;

import model.ViewEntry;

import registry.EventDispatcher;
import registry.ViewRegistry;

import store.AppCache;

import viewstate.ViewState;

/**
 * Asynchronous task that prepares JSON and then updates the hierarchy.
 */
public final class HierarchyUpdateTask extends BaseTask {

    public final HashSet viewTags;
    public final JSONObject payload;
    public final long timestamp;
    public final int mode;

    public HierarchyUpdateTask(
            AppCache cache,
            HashSet viewTags,
            JSONObject payload,
            long timestamp,
            int mode) {
        super(cache);
        this.mode = mode;
        // Copies the set, so later changes to the caller's set do not affect which views get
        // updated.
        this.viewTags = new HashSet<>(viewTags);
        this.payload = payload;
        this.timestamp = timestamp;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                return payload.toString();
            default:
                JSONObject previous = (JSONObject) cache.lastJson;
                // A payload equal to the cached one means nothing changed, so null is returned and
                // deliverResult dispatches nothing.
                if (JsonUtils.isEqual(payload, previous)) {
                    return null;
                }
                // The cache is updated in the background step before delivery, so a later task
                // compares against this payload.
                cache.lastJson = payload;
                return payload.toString();
        }
    }

    /**
     * Both modes go to this class's deliverResult with the background result.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                deliverResult((String) result);
                return;
            default:
                deliverResult((String) result);
                return;
        }
    }

    @Override
    public final void deliverResult(String json) {
        switch (mode) {
            case 0:
                {
                    EventDispatcher eventDispatcher = EventDispatcher.INSTANCE;
                    long updateTimestamp = timestamp;
                    ViewRegistry registry = ViewRegistry.INSTANCE;
                    // Without a registry instance, no view is updated, but the listener is still
                    // notified below.
                    if (registry != null) {
                        // Iterates over an unmodifiable view, so the loop cannot change
                        // registry.entries.
                        for (Iterator iterator = Collections.unmodifiableCollection(registry.entries).iterator(); iterator.hasNext();) {
                            ViewEntry descriptor = (ViewEntry) iterator.next();
                            if (viewTags.contains(descriptor.tag)) {
                                ViewState state = descriptor.state;
                                // Mode 0 skips states newer than this task and states already at
                                // status 3. For example, task timestamp 100 updates a state
                                // stamped 90 but not one stamped 120.
                                if (updateTimestamp >= state.timestamp && state.status != 3) {
                                    state.status = 3;
                                    eventDispatcher.dispatch(state
                                            .viewId(), "setNativeViewHierarchy", json, state.tag);
                                }
                            }
                        }
                    }
                    // Runs after dispatching so the listener's currentTask is cleared and onDone
                    // fires.
                    super.deliverResult(json);
                    return;
                }
            default:
                // A null or empty string, as when the payload matched the cache, dispatches
                // nothing, yet the listener is still notified.
                if (!TextUtils.isEmpty(json)) {
                    EventDispatcher eventDispatcher = EventDispatcher.INSTANCE;
                    long updateTimestamp = timestamp;
                    ViewRegistry registry = ViewRegistry.INSTANCE;
                    if (registry != null) {
                        for (Iterator iterator = Collections.unmodifiableCollection(registry.entries).iterator(); iterator.hasNext();) {
                            ViewEntry descriptor = (ViewEntry) iterator.next();
                            if (viewTags.contains(descriptor.tag)) {
                                ViewState state = descriptor.state;
                                // Unlike mode 0, states at status 3 are not skipped here, and each
                                // matching state is set to status 2.
                                if (updateTimestamp >= state.timestamp) {
                                    state.status = 2;
                                    eventDispatcher.dispatch(state
                                            .viewId(), "setNativeViewHierarchy", json, state.tag);
                                }
                            }
                        }
                    }
                }
                // Runs whether or not anything was dispatched, so the listener always completes.
                super.deliverResult(json);
                return;
        }
    }
}
