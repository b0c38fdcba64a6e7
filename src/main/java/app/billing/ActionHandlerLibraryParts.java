package app.billing;

import animation.DrawerAnimator;
import collections.RequestMap;
import components.ComponentCreator;
import components.ComponentSpec;
import events.EventPriority;
import eventstore.DatabaseFunction;
import eventstore.EventMetadata;
import eventstore.EventRecordEntry;
import eventstore.EventStore;
import eventstore.MetricsStore;
import eventstore.StoreConfig;
import functions.Func1;
import messaging.IntentHandler;
import messaging.TokenBroadcaster;
import metrics.DropReason;
import platform.ConfigurationCompat;
import registration.RegistrationEvent;
import registration.RegistrationListener;
import scheduling.Uploader;
import signals.CancelListener;
import sync.GuardedTask;
import transport.EventRecord;
import transport.EventRecordBuilder;
import transport.InfoState;
import transport.TransportContext;
import app.library.version.LibraryVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Library code that R8 had merged into ActionHandler: the datatransport SQLiteEventStore and
 * Uploader callbacks (apply, execute), Firebase component and messaging callbacks
 * (createComponent, onComplete, then) and two listener relays (notifyRegistered, onCancel).
 * Nothing in the app calls them. They are kept here as they were, out of the build (exclude
 * list), so that ActionHandler builds with the app's own callbacks.
 */
final class ActionHandlerLibraryParts {
    public final int kind;
    public final Object owner;
    public final Object extra;

    ActionHandlerLibraryParts(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public Object apply(Object src) {
        EventStore self = (EventStore) owner;
        TransportContext ctx = (TransportContext) extra;
        SQLiteDatabase sdb = (SQLiteDatabase) src;

        StoreConfig config = self.config;
        // The requested priority goes first and may use the whole batch. For example, with
        // maxBatchSize 100 and 60 events loaded here, at most 40 more come from the other
        // priorities, in enum order.
        ArrayList<EventRecordEntry> entries = self.loadEvents(sdb, ctx, config.maxBatchSize);

        // Fill the remaining batch space with events of the other priorities.
        for (EventPriority prio : EventPriority.values()) {
            if (prio == ctx.priority) {
                continue;
            }

            int remainingLimit = config.maxBatchSize - entries.size();
            if (remainingLimit <= 0) {
                break;
            }

            TransportContext ctxOfPrio = ctx.withPriority(prio);
            ArrayList<EventRecordEntry> batchOfPrio = self.loadEvents(sdb, ctxOfPrio, remainingLimit);
            entries.addAll(batchOfPrio);
        }

        // Metadata is loaded in one query for the whole batch and grouped by event id. Events with
        // no metadata rows never get a key.
        HashMap<Long, Set<EventMetadata>> metaMap = new HashMap<>();
        StringBuilder clause = new StringBuilder("event_id IN (");
        for (int i = 0; i < entries.size(); i++) {
            clause.append(entries.get(i).id);
            if (i < entries.size() - 1) {
                clause.append(',');
            }
        }
        clause.append(')');

        Cursor cursor = sdb.query(
                "event_metadata",
                new String[]{"event_id", "name", "value"},
                clause.toString(),
                null, null, null, null
        );

        try {
            while (cursor.moveToNext()) {
                long eid = cursor.getLong(0);
                Set<EventMetadata> metaSet = metaMap.get(eid);
                if (metaSet == null) {
                    metaSet = new HashSet<>();
                    metaMap.put(eid, metaSet);
                }
                metaSet.add(new EventMetadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }

        // The list iterator replaces each entry in place, so batch order and the entries'
        // transport contexts stay unchanged. Only events that have metadata are rebuilt.
        ListIterator<EventRecordEntry> listIt = entries.listIterator();
        while (listIt.hasNext()) {
            EventRecordEntry entry = listIt.next();
            long idx = entry.id;
            if (!metaMap.containsKey(idx)) {
                continue;
            }

            EventRecordBuilder builder = entry.record.toBuilder();
            for (EventMetadata m : metaMap.get(idx)) {
                builder.addMetadata(m.name, m.value);
            }

            TransportContext originCtx = entry.transportContext;
            EventRecord newRecord = builder.build();

            listIt.set(new EventRecordEntry(idx, originCtx, newRecord));
        }

        return entries;
    }

    @Override
    public Object createComponent(InfoState state) {
        // Kind 17 builds a LibraryVersion whose value depends on the config variant. Every other
        // kind delegates to the spec's factory.
        switch (this.kind) {
            case 17:
                String componentName = (String) owner;
                ConfigurationCompat parsedConfig = (ConfigurationCompat) extra;
                Context ctx = (Context) state.get(Context.class);
                
                String val;
                switch (parsedConfig.variant) {
                    case 1:
                        ApplicationInfo info = ctx.getApplicationInfo();
                        if (info != null) {
                            // If there is no application info, the value is an empty string rather
                            // than a failure.
                            val = String.valueOf(info.targetSdkVersion);
                        } else {
                            val = "";
                        }
                        break;
                    case 2:
                        val = FirebaseCommonRegistrar.a(ctx);
                        break;
                    case 3:
                        int platformLevel = Build.VERSION.SDK_INT;
                        // The checks run in a fixed order, so a device reporting several features
                        // takes the first match. Automotive is checked only from API 23 and
                        // embedded only from API 26, and anything else yields an empty string.
                        if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            val = "tv";
                        } else if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            val = "watch";
                        } else if (platformLevel >= 23 && ctx.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            val = "auto";
                        } else if (platformLevel < 26 || !ctx.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            val = "";
                        } else {
                            val = "embedded";
                        }
                        break;
                    default:
                        // With no recorded installer, the value is an empty string.
                        String installSrc = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
                        if (installSrc != null) {
                            val = FirebaseCommonRegistrar.b(installSrc);
                        } else {
                            val = "";
                        }
                        break;
                }
                return new LibraryVersion(componentName, val);
        }
        
        String execTag = (String) owner;
        ComponentSpec spec = (ComponentSpec) extra;
        // The finally block ends the trace section even if the factory throws, keeping begin and
        // end paired.
        try {
            Trace.beginSection(execTag);
            return spec.factory.createComponent(state);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 10:
                Uploader me = (Uploader) owner;
                Iterable<Long> evtIds = (Iterable<Long>) extra;
                EventStore eventServer = (EventStore) me.eventStore;
                eventServer.getClass();
                // With no ids, the delete statement is skipped entirely.
                if (evtIds.iterator().hasNext()) {
                    String delClause = "DELETE FROM events WHERE _id in " + EventStore.toIdList(evtIds);
                    eventServer.getDatabase().compileStatement(delClause).execute();
                }
                return null;
            default:
                Uploader host = (Uploader) owner;
                HashMap<String, Integer> customMap = (HashMap<String, Integer>) extra;
                Set<Map.Entry<String, Integer>> items = customMap.entrySet();
                
                // Each map entry records its count as dropped events under that entry's name, all
                // with the same drop reason.
                for (Map.Entry<String, Integer> pair : items) {
                    MetricsStore server = (MetricsStore) host.metricsStore;
                    long cnt = pair.getValue().intValue();
                    String itemName = pair.getKey();
                    ((EventStore) server).recordDroppedEvent(cnt, DropReason.INVALID_PAYLOD, itemName);
                }
                return null;
        }
    }

    @Override
    public void notifyRegistered(RegistrationEvent event) {
        // Both listeners get every event, first before second.
        RegistrationListener first = (RegistrationListener) owner;
        RegistrationListener second = (RegistrationListener) extra;
        first.notifyRegistered(event);
        second.notifyRegistered(event);
    }

    @Override
    public void onCancel() {
        DrawerAnimator anim = (DrawerAnimator) owner;
        Runnable cb = (Runnable) extra;
        // The animation is cancelled before the callback runs, so the callback sees it already
        // stopped.
        anim.cancel();
        cb.run();
    }

    @Override
    public void onComplete(Task task) {
        IntentHandler host = (IntentHandler) owner;
        Intent payload = (Intent) extra;
        // Runs when the task completes, whether or not it succeeded; the task's result is not
        // inspected.
        host.handleIntent(payload);
    }

    @Override
    public Object then(Task task) {
        TokenBroadcaster manager = (TokenBroadcaster) owner;
        String token = (String) extra;
        // The pending token is removed under the broadcaster's lock. The task is returned
        // unchanged, so later steps see the same result.
        synchronized (manager) {
            RequestMap queue = (RequestMap) manager.pendingRequests;
            queue.remove(token);
        }
        return task;
    }
}
