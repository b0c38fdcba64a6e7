/*
 * Runs one of about two dozen unrelated jobs, picked by the integer kind fixed at construction,
 * with owner and task holding the two objects that job needs, cast to the expected types only when
 * run executes. Most kinds do one call and return, but three behave as workers. Kind 14 drains a
 * SequentialExecutor queue under the queue's lock and tracks the executor's state code. Kind 24
 * runs tasks pulled from a SerialExecutorDelegate and resubmits itself after a batch. Kind 23
 * re-posts itself on a view until a drag settles. For kinds 14 and 24 the mutable task field holds
 * the task being run, which toString also reads for kind 14.
 */
package app.tasks2;

import app.ads.ScarAdLoaderAdapter;
import app.billing.ActionHandler;
import app.concurrent.SequentialExecutor;
import app.coroutines.AppSettings;
import app.coroutines.CrashReporter;
import app.coroutines.ScopeHolder;
import app.dispatch.ExecutorUtils;
import app.dispatch.SerialExecutorDelegate;
import app.draw.DrawListener;
import app.entry.ServiceEntry;
import app.executor.RequestTracker;
import app.export.BillingResults;
import app.function.ResultConsumer;
import app.model.WorkSpec;
import app.perf.ViewRegistry;
import app.process.ActivityHolder;
import app.queue.QueuedTask;
import app.queue.TaskQueueHolder;
import app.recreate.ActivityRecreator;
import app.recreate.RecreateCallbacks;
import app.service.ServiceHost;
import app.signals.SignalsCallback;
import app.startup.StartupHelper;
import app.state.ConsumeResultCallback;
import app.state.TypedItem;
import app.text.StringConcat;
import app.tracking.WorkTracker;
import app.typeface.TypefaceCallback;
import app.web.EventDispatcher;
import app.widget.ViewDragHelper;
import app.work.WorkStore;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.x0_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.q_2;
import androidx.work.t_2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.material.behavior.SwipeDismissBehavior;

import io.realm.log.RealmLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;

public final class SerialTaskWorker implements Runnable {
    /**
     * Fixed at construction; each kind casts it to a different type, so a kind paired with the
     * wrong objects fails with ClassCastException only when run is called.
     */
    public final Object owner;
    public final int kind;
    /**
     * Not final because kinds 14 and 24 overwrite it with the task currently being run; kind 14
     * sets it back to null after each task.
     */
    public Object task;
    /**
     * Read only by kind 23, to decide whether to report a dismissal once settling ends.
     */
    public boolean dismiss;

    public SerialTaskWorker(int kind, Object task, Object owner) {
        this.kind = kind;
        this.task = task;
        this.owner = owner;
    }

    /**
     * Leaves task null, so toString reports the executor's state until drainTasks picks up a task.
     */
    public SerialTaskWorker(SequentialExecutor executor) {
        kind = 14;
        owner = executor;
    }

    // Same as the three-argument form, with owner and task passed in the opposite order
    public SerialTaskWorker(int kind, Object owner, Object task, boolean ownerFirst) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    /**
     * The dispatcher argument is not stored; run passes the WebView and string to the static
     * EventDispatcher.b.
     */
    public SerialTaskWorker(EventDispatcher eventDispatcher, WebView webView, String str) {
        kind = 16;
        task = webView;
        owner = str;
    }

    /**
     * Kind 23 re-posts itself on the view while the drag helper settles, then reports a dismissal.
     */
    public SerialTaskWorker(SwipeDismissBehavior swipeDismissBehavior, View view, boolean dismiss) {
        kind = 23;
        owner = swipeDismissBehavior;
        task = view;
        this.dismiss = dismiss;
    }

    /**
     * RuntimeExceptions from tasks are caught inside drainTasks, so only an Error reaches this
     * catch. It resets the state code to 1 (idle) under the queue lock, so the executor is not
     * left marked running (4), and then rethrows the Error.
     */
    private void runSequentialWorker() {
        try {
            drainTasks();
        } catch (Error e) {
            SequentialExecutor sequentialExecutor = (SequentialExecutor) owner;
            synchronized (sequentialExecutor.queue) {
                sequentialExecutor.state = 1;
                throw e;
            }
        }
    }

    /**
     * Each task's own throwable is passed to CrashReporter.report and the loop continues. Only a
     * failure in polling or resubmitting reaches the outer catch, which decrements the delegate's
     * running count under its lock before rethrowing.
     */
    private void runDispatchWorker() {
        SerialExecutorDelegate serialExecutorDelegate = (SerialExecutorDelegate) owner;
        try {
            // Counts tasks finished in this pass. Example: tasks 1 to 16 run, and polling after
            // the 16th brings the count to 16 while the 17th task sits in task.
            int fairnessCounter = 0;
            while (true) {
                try {
                    ((Runnable) task).run();
                } catch (Throwable th) {
                    CrashReporter.report(EmptyCoroutineContext.INSTANCE, th);
                }
                Runnable nextTask = serialExecutorDelegate.pollTask();
                if (nextTask == null) {
                    return;
                }
                task = nextTask;
                // After a batch of tasks, hand the work back to the delegate so other work can run
                if (++fairnessCounter >= 16) {
                    // On a successful tryStart the worker is resubmitted with the 17th task still
                    // stored, so it runs first in the next pass. If tryStart fails, the count
                    // stays at or above 16 and every later iteration retries the handoff.
                    if (ExecutorUtils.tryStart(serialExecutorDelegate.delegate, serialExecutorDelegate)) {
                        ExecutorUtils.executeOn(serialExecutorDelegate.delegate, serialExecutorDelegate, this);
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            synchronized (serialExecutorDelegate.lock) {
                SerialExecutorDelegate.runningCountUpdater.decrementAndGet(serialExecutorDelegate);
            }
            throw th;
        }
    }

    /**
     * The running check happens only on the first pass. If the state is already 4, another worker
     * is draining, so this one returns without touching the queue. Otherwise runCount is
     * incremented and the state is set to 4. Each later pass polls one task under the lock but
     * runs it outside the lock. An empty queue sets the state to 1 (idle) in the same locked
     * block, so no task can be added between the empty check and the state change.
     */
    public void drainTasks() {
        // State codes: 1 idle, 2 queuing, 3 queued, 4 running
        boolean hasSetRunning = false;
        // Thread.interrupted clears the flag before each task, so one task's interrupt does not
        // carry into the next. The flags are ORed here and restored on the thread in the finally
        // block.
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                ArrayDeque arrayDeque = ((SequentialExecutor) owner).queue;
                synchronized (arrayDeque) {
                    if (!hasSetRunning) {
                        SequentialExecutor sequentialExecutor = (SequentialExecutor) owner;
                        if (sequentialExecutor.state == 4) {
                            return;
                        }
                        sequentialExecutor.runCount++;
                        sequentialExecutor.state = 4;
                        hasSetRunning = true;
                    }
                    task = (Runnable) ((SequentialExecutor) owner).queue.poll();
                    if (task == null) {
                        ((SequentialExecutor) owner).state = 1;
                        return;
                    }
                }
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) task).run();
                } catch (RuntimeException e) {
                    // A failing task is logged at SEVERE and draining moves to the next task; an
                    // Error is not caught here and ends the drain.
                    SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) task), e);
                } finally {
                    // Cleared even when the task throws, so toString stops naming a finished task.
                    task = null;
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Any kind value outside 0 to 24 falls through to the default branch.
     */
    @Override
    public void run() {
        switch (kind) {
            case 0:
                FutureCallback futureCallback = (FutureCallback) owner;
                Object result;
                try {
                    // onSuccess is called outside the try, so an exception thrown by onSuccess is
                    // not turned into an onFailure call. An ExecutionException is unwrapped to its
                    // cause, while a RuntimeException or Error is passed on as it is.
                    result = com.bumptech.glide.d_2.D((ListenableFuture) task);
                } catch (ExecutionException e) {
                    futureCallback.onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error e2) {
                    futureCallback.onFailure(e2);
                    return;
                }
                futureCallback.onSuccess(result);
                return;
            case 1:
                com.android.billingclient.api.a_2 purchasesClient = (com.android.billingclient.api.a_2) task;
                ActionHandler actionHandler = (ActionHandler) owner;
                // getClass() here only forces a NullPointerException if the client is null.
                purchasesClient.getClass();
                BillingResult billingResult = BillingResults.defaultResult;
                purchasesClient.A0(24, 9, billingResult);
                // Reports BillingResults.defaultResult together with zzco.zzl() as the purchase
                // list.
                actionHandler.onQueryPurchasesResponse(billingResult, zzco.zzl());
                return;
            case 2:
                Future future = (Future) task;
                // A future that is already done or cancelled is left alone, and the owner runnable
                // does not run in that case.
                if (future.isDone() || future.isCancelled()) {
                    return;
                }
                Runnable runnable = (Runnable) owner;
                // Cancels with interruption, logs, and then runs the owner runnable only if one
                // was given.
                future.cancel(true);
                zze.zzl("BillingClient", "Async task is taking too long, cancel it!");
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 3:
                com.android.billingclient.api.a_2 detailsClient = (com.android.billingclient.api.a_2) task;
                ProductDetailsResponseListener productDetailsResponseListener = (ProductDetailsResponseListener) owner;
                detailsClient.getClass();
                BillingResult billingResult2 = BillingResults.defaultResult;
                detailsClient.A0(24, 7, billingResult2);
                // Same pattern as kind 1, but reports defaultResult with a new empty product list.
                productDetailsResponseListener.onProductDetailsResponse(billingResult2, new ArrayList<>());
                return;
            case 4:
                com.android.billingclient.api.a_2 updatesClient = (com.android.billingclient.api.a_2) task;
                BillingResult billingResult3 = (BillingResult) owner;
                // When updatesClient.f.b is non-null, it receives the owner result with a null
                // purchase list; otherwise the result is only logged and dropped.
                if (updatesClient.f.b != null) {
                    updatesClient.f.b.onPurchasesUpdated(billingResult3, null);
                    return;
                } else {
                    zze.zzl("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                }
            case 5:
                com.android.billingclient.api.a_2 acknowledgeClient = (com.android.billingclient.api.a_2) task;
                ConsumeResultCallback consumeResultCallback = (ConsumeResultCallback) owner;
                BillingResult billingResult4 = BillingResults.defaultResult;
                acknowledgeClient.A0(24, 3, billingResult4);
                // Reports defaultResult to onAcknowledgePurchaseResponse after the A0 call.
                consumeResultCallback.onAcknowledgePurchaseResponse(billingResult4);
                return;
            case 6:
                try {
                    ((TaskQueueHolder) owner).queue.put((QueuedTask) task);
                    return;
                } catch (InterruptedException e3) {
                    // On interruption the interrupt flag is restored and nothing else is done with
                    // the task.
                    Thread.currentThread().interrupt();
                    return;
                }
            case 7:
                SignalsCallback signalsCallback = (SignalsCallback) task;
                TypedItem typedItem = (TypedItem) owner;
                HashMap map = (HashMap) typedItem.primary;
                // A non-empty map is sent as its JSON text; for example, a map {k=v} becomes
                // {"k":"v"}. With an empty map, a null secondary is reported as success with an
                // empty string, and a non-null secondary is reported as the failure message.
                if (map.size() > 0) {
                    signalsCallback.onSignalsCollected(new JSONObject(map).toString());
                    return;
                }
                String str = (String) typedItem.secondary;
                if (str == null) {
                    signalsCallback.onSignalsCollected("");
                    return;
                } else {
                    signalsCallback.onSignalsCollectionFailed(str);
                    return;
                }
            case 8:
                Activity activity = (Activity) task;
                ((ScarAdLoaderAdapter) owner).adConfig.show(activity);
                return;
            case 9:
                io.realm.h0_2 realmConfig = (io.realm.h0_2) task;
                String canonicalPath = realmConfig.c;
                File realmDirectory = realmConfig.a;
                String realmFileName = realmConfig.b;
                AtomicBoolean deleted = (AtomicBoolean) owner;
                // Deletes in this order: the files inside the management folder, the folder
                // itself, the main file, and then the .note file. Each failure is logged rather
                // than thrown.
                File managementDir = new File(realmDirectory, StringConcat.concat(realmFileName, ".management"));
                File realmFile = new File(canonicalPath);
                File noteFile = new File(StringConcat.concat(canonicalPath, ".note"));
                // Only the main file's result is written to deleted; a main file that is already
                // absent counts as deleted (true).
                boolean realmDeleted = true;
                // listFiles returns null when the folder is missing. File.delete does not remove a
                // non-empty subfolder, so such a subfolder, and then the management folder, only
                // get logged.
                File[] files = managementDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (!file.delete()) {
                            Locale locale = Locale.ENGLISH;
                            RealmLog.c(StringConcat.concatThree("Realm temporary file at ", file.getAbsolutePath(),
                                    " cannot be deleted"));
                        }
                    }
                }
                if (managementDir.exists() && !managementDir.delete()) {
                    Locale locale = Locale.ENGLISH;
                    RealmLog.c(StringConcat.concatThree("Realm temporary folder at ", managementDir.getAbsolutePath(),
                            " cannot be deleted"));
                }
                if (realmFile.exists()) {
                    realmDeleted = realmFile.delete();
                    if (!realmDeleted) {
                        Locale locale = Locale.ENGLISH;
                        RealmLog.c(StringConcat.concatThree("Realm file at ", realmFile.getAbsolutePath(), " cannot be deleted"));
                    }
                }
                if (noteFile.exists() && !noteFile.delete()) {
                    Locale locale = Locale.ENGLISH;
                    RealmLog.c(StringConcat.concatThree(".note file at ", noteFile.getAbsolutePath(), " cannot be deleted"));
                }
                deleted.set(realmDeleted);
                return;
            case 10:
                RequestTracker requestTracker = (RequestTracker) owner;
                // The StrictMode policy applies to the current thread. With penaltyDeath, network
                // access in the task crashes the process instead of being logged.
                if (requestTracker.strictModeEnabled) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) task).run();
                    return;
                } catch (Throwable th) {
                    // Every throwable from the task is swallowed here; it is logged only when the
                    // GlideExecutor tag is loggable at level 6 (ERROR).
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", th);
                    }
                    return;
                }
            case 11:
                ((RecreateCallbacks) task).pendingState = owner;
                return;
            case 12:
                ((Application) task).unregisterActivityLifecycleCallbacks((RecreateCallbacks) owner);
                return;
            case 13:
                Object token = owner;
                Object activityThread = task;
                try {
                    // Calls the three-argument method, passing the token, false and a reason
                    // string, when it is present; otherwise it calls the two-argument fallback.
                    Method method = ActivityRecreator.performStopMethod;
                    if (method != null) {
                        method.invoke(activityThread, new Object[]{token, Boolean.FALSE, "AppCompat recreation"});
                    } else {
                        ActivityRecreator.performStopFallback.invoke(activityThread, new Object[]{token, Boolean.FALSE});
                    }
                    return;
                } catch (RuntimeException e4) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses and other messages are dropped without logging, while
                    // checked throwables such as InvocationTargetException are logged.
                    if (e4.getClass() == RuntimeException.class && e4.getMessage() != null && e4.getMessage().startsWith("Unable to stop")) {
                        throw e4;
                    }
                    return;
                } catch (Throwable th2) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th2);
                    return;
                }
            case 14:
                runSequentialWorker();
                return;
            case 15:
                t_2 logger = t_2.c();
                int marker = WorkStore.initMarker;
                WorkSpec workSpec = (WorkSpec) task;
                logger.a();
                ((WorkStore) owner).dao.insert(workSpec);
                return;
            case 16:
                EventDispatcher.b((WebView) task, (String) owner);
                return;
            case 17:
                Iterator it = ((ArrayList) task).iterator();
                while (it.hasNext()) {
                    ServiceEntry serviceEntry = (ServiceEntry) it.next();
                    // Reads the owner's value again for each entry, then stores it on the entry
                    // and applies it under the entry's key.
                    Object value = ((ServiceHost) owner).value;
                    serviceEntry.value = value;
                    serviceEntry.apply(serviceEntry.key, value);
                }
                return;
            case 18:
                ViewRegistry viewRegistry = ViewRegistry.get();
                viewRegistry.getClass();
                StartupHelper.prepare();
                // Marks the registry initialized before updating the owner's state. The owner is
                // then marked done, the task listener is removed from the view tree observer, and
                // the pending collection is cleared.
                viewRegistry.initialized.set(true);
                ((DrawListener) owner).state.done = true;
                ((DrawListener) owner).view.getViewTreeObserver().removeOnDrawListener((DrawListener) task);
                ((DrawListener) owner).state.pending.clear();
                return;
            case 19:
                ((ScopeHolder) owner).dispatch((AppSettings) task, Unit.INSTANCE);
                return;
            case 20:
                ActivityHolder activityHolder = (ActivityHolder) task;
                Typeface typeface = (Typeface) owner;
                // Does nothing when the holder has no callback set.
                TypefaceCallback typefaceCallback = (TypefaceCallback) activityHolder.typefaceCallback;
                if (typefaceCallback != null) {
                    typefaceCallback.apply(typeface);
                    return;
                }
                return;
            case 21:
                ((ResultConsumer) task).accept(owner);
                return;
            case 22:
                WorkTracker workTracker = (WorkTracker) task;
                try {
                    ((Runnable) owner).run();
                    return;
                } finally {
                    // The tracker is released in finally, so it is released even if the runnable
                    // throws.
                    workTracker.release();
                }
            case 23:
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) owner;
                ViewDragHelper viewDragHelper = behavior.p;
                // continueSettling returning true means the drag helper has not settled, so the
                // worker runs again on the next animation frame. A dismissal is reported once,
                // after settling ends, and only if dismiss is set and a listener exists.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    ((View) task).postOnAnimation(this);
                    return;
                }
                if (dismiss && behavior.listener != null) {
                    behavior.listener.onDismiss((View) task);
                }
                return;
            case 24:
                runDispatchWorker();
                return;
            default:
                // The owner's q lock keeps the r check and the following call on s together. When
                // r is set, a new q_2 is passed to s.h; otherwise the task future is passed to
                // s.j.
                synchronized (((ConstraintTrackingWorker) owner).q) {
                    if (((ConstraintTrackingWorker) owner).r) {
                        ((ConstraintTrackingWorker) owner).s.h(new q_2());
                    } else {
                        ((ConstraintTrackingWorker) owner).s.j((ListenableFuture) task);
                    }
                }
                return;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                // For kind 0 the text comes from an x0_2 made with this class's simple name, with
                // the callback attached through a new TypedItem.
                x0_2 helper = new x0_2(SerialTaskWorker.class.getSimpleName());
                FutureCallback futureCallback = (FutureCallback) owner;
                TypedItem typedItem = new TypedItem(7, false);
                ((TypedItem) helper.s).secondary = typedItem;
                helper.s = typedItem;
                typedItem.primary = futureCallback;
                return helper.toString();
            case 14:
                Runnable running = (Runnable) task;
                // Names the running task when one is set; otherwise it maps the state code to
                // text. For example, state 3 gives SequentialExecutorWorker{state=QUEUED}, and any
                // code outside 1 to 4 prints null.
                if (running != null) {
                    return "SequentialExecutorWorker{running=" + running + "}";
                }
                StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                int state = ((SequentialExecutor) owner).state;
                return sb.append(state == 1 ? "IDLE" : state == 2 ? "QUEUING" : state == 3 ? "QUEUED" : state == 4 ? "RUNNING" : "null").append("}").toString();
            default:
                // Every other kind uses Object's default text.
                return super.toString();
        }
    }
}
