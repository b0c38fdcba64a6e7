package app.tasks

import activity.DeferredRunnable
import activity.ActivityAction
import androidx.lifecycle.x0_2
import ads.MetadataReader
import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import capture.ContentCaptureController
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import composeview.AccessibilityHelper
import composeview.HostView
import composeview.SemanticsNodeCopy
import composeview.SemanticsNodeEntry
import emoji.FontMetadataLoader
import events.PendingEvents
import helpers.LoaderCallback
import helpers.PairedTask
import queue.QueuedUpdate
import recreate.RecreateHelper
import recreate.RecreateLifecycleCallbacks
import results.ResultTask
import semantics.SemanticsProps
import sheet.SettleTracker
import shared.Preconditions
import spring.FrameCallbackAdapter
import spring.SpringAnimationHandler
import spring.SpringAnimator
import typeface.TypefaceFactory
import util.CollectionUtils


/**
 * Library code that R8 had merged into TaskRunnable: posted tasks of Material (carousel, side
 * sheet), lifecycle-process, Unity Ads, androidx.activity, Compose ui (hover, accessibility,
 * content capture), appcompat's activity recreator, dynamicanimation, emoji2's font loader and
 * others. Nothing in the app posts them. They are kept here as they were, out of the build
 * (exclude list), so that TaskRunnable builds with the app's own tasks.
 */
private class TaskRunnableLibraryParts(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> (target as CarouselLayoutManager).q0()


            2 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.u
                // The pause is dispatched only when q is zero, and it sets r.
                if (owner.q == 0) {
                    owner.r = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // Stop needs p at zero and r set, so it never comes before a pause from this or an
                // earlier run.
                if (owner.p == 0 && owner.r) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.s = true
                }
            }


            3 -> UnityAdsImplementation.b(target as IUnityAdsTokenListener)
            4 -> BiddingBaseManager.c(target as BiddingBaseManager)
            5 -> ShowOperationState.a(target as ShowOperationState)
            6 -> BannerView.a(target as BannerView)
            7 -> ScarBannerContainer.a(target as ScarBannerContainer)


            8 -> {
                val holder = target as DeferredRunnable
                val task = holder.task
                // The task is cleared after it runs, so a repeat run does nothing; if it throws,
                // the field stays set.
                if (task != null) {
                    task.run()
                    holder.task = null
                }
            }


            13 -> {
                val view = target as HostView
                view.hoverExitReceived = false
                // Throws if no event was saved; the saved event must still be ACTION_HOVER_EXIT
                // (10).
                val motionEvent = view.previousMotionEvent!!
                if (motionEvent.actionMasked != 10) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                view.sendMotionEvent(motionEvent)
            }


            15 -> {
                val helper = target as AccessibilityHelper
                // Each trace section ends in finally so sections stay balanced when a step throws.
                Trace.beginSection("measureAndLayout")
                try {
                    helper.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    helper.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // The flag is cleared only when both steps complete; an exception leaves it set.
                helper.checkingForSemanticsChanges = false
            }

            16 -> {
                val captureController = target as ContentCaptureController
                val enabled = captureController.isEnabled()
                val previousNodes = captureController.previousSemanticsNodes
                val view = captureController.view
                // When capture is disabled nothing is compared and checkingForChanges is left as
                // it was.
                if (enabled) {
                    view.measureAndLayout(true)
                    captureController.updateStructure(view.getSemanticsOwner().rootNode(), captureController.previousSemanticsRoot)
                    captureController.updateProperties(view.getSemanticsOwner().rootNode(), captureController.previousSemanticsRoot)
                    val currentNodes = captureController.currentSemanticsNodes()
                    val keys = currentNodes.keys
                    val metadata = currentNodes.metadata
                    // The metadata array holds one group more than is scanned, so lastGroup is
                    // negative and the walk is skipped when the array has fewer than two entries.
                    val lastGroup = metadata.size - 2
                    // Walks the occupied slots of the map, eight metadata bytes per group.
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slot = metadata[group]
                            // A group is skipped only when all eight metadata bytes fail this mask
                            // test; any byte below 128 (an occupied slot) makes the result differ
                            // from the mask, so the group is scanned.
                            if ((((slot.inv() shl 7) and slot) and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Groups before the last scan 8 slots and the last group scans 7;
                                // with lastGroup = 2, groups 0 and 1 give 8 and group 2 gives 7.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slotIndex in 0 until slotCount) {
                                    if ((slot and 0xffL) < 128L) {
                                        // Slot index is group * 8 + slotIndex; group 2, slot 3
                                        // reads keys[19].
                                        val nodeKey = keys[(group shl 3) + slotIndex]
                                        val previousCopy = previousNodes.get(nodeKey) as SemanticsNodeCopy?
                                        val entry = currentNodes.get(nodeKey) as SemanticsNodeEntry?
                                        val node = entry?.node ?: Preconditions.fail("no value for specified key")
                                        val nodeId = node.id
                                        val config = node.config
                                        val props = config.props
                                        // A node with no previous copy reports its text without
                                        // comparing.
                                        if (previousCopy == null) {
                                            for (prop in config) {
                                                val propKey = prop.key
                                                val textKey = SemanticsProps.text
                                                if (propKey == textKey) {
                                                    val list = props[textKey] as List<*>?
                                                    val text = (if (list != null) CollectionUtils.firstOrNull(list) else null).toString()
                                                    // Content capture notifications are only sent on API
                                                    // 29 and above, and only while a session exists.
                                                    if (Build.VERSION.SDK_INT >= 29) {
                                                        val contentCaptureSession = captureController.contentCaptureSession
                                                        if (contentCaptureSession != null) {
                                                            val autofillId = contentCaptureSession.newAutofillId(nodeId)
                                                                ?: Preconditions.fail("Invalid content capture ID")
                                                            contentCaptureSession.notifyViewTextChanged(autofillId, text)
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            for (prop in config) {
                                                val propKey = prop.key
                                                val textKey = SemanticsProps.text
                                                if (propKey == textKey) {
                                                    val previousList = previousCopy.config.props[textKey] as List<*>?
                                                    val previousText = if (previousList != null) CollectionUtils.firstOrNull(previousList) else null
                                                    val currentList = props[textKey] as List<*>?
                                                    val text = if (currentList != null) CollectionUtils.firstOrNull(currentList) else null
                                                    // A node already seen is reported only when the
                                                    // first element of its text list differs by equals
                                                    // from the previous copy's.
                                                    if (previousText != text) {
                                                        val textString = text.toString()
                                                        if (Build.VERSION.SDK_INT >= 29) {
                                                            val contentCaptureSession = captureController.contentCaptureSession
                                                            if (contentCaptureSession != null) {
                                                                val autofillId = contentCaptureSession.newAutofillId(nodeId)
                                                                    ?: Preconditions.fail("Invalid content capture ID")
                                                                contentCaptureSession.notifyViewTextChanged(autofillId, textString)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Shifting by 8 moves the next slot's metadata byte into the
                                    // low bits tested above.
                                    slot = slot shr 8
                                }
                                // A short count means the last group was just scanned, so the walk
                                // stops.
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // The previous snapshot is rebuilt from the current nodes only after the diff,
                    // so the next run compares against this one.
                    previousNodes.clear()
                    val nodes = captureController.currentSemanticsNodes()
                    val nodeKeys = nodes.keys
                    val nodeValues = nodes.values
                    val nodeMetadata = nodes.metadata
                    val lastNodeGroup = nodeMetadata.size - 2
                    if (lastNodeGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slot = nodeMetadata[group]
                            if ((((slot.inv() shl 7) and slot) and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slotCount = 8 - ((group - lastNodeGroup).inv() ushr 31)
                                for (slotIndex in 0 until slotCount) {
                                    if ((slot and 0xffL) < 128L) {
                                        val index = (group shl 3) + slotIndex
                                        val nodeKey = nodeKeys[index]
                                        val entry = nodeValues[index] as SemanticsNodeEntry
                                        previousNodes.set(nodeKey, SemanticsNodeCopy(entry.node, captureController.currentSemanticsNodes()))
                                    }
                                    slot = slot shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastNodeGroup) {
                                break
                            }
                            group++
                        }
                    }
                    captureController.previousSemanticsRoot =
                        SemanticsNodeCopy(view.getSemanticsOwner().rootNode(), captureController.currentSemanticsNodes())
                    // The flag is cleared only after both snapshots are stored.
                    captureController.checkingForChanges = false
                }
            }


            19 -> {
                val activity = target as Activity
                // A finishing activity is not recreated.
                if (!activity.isFinishing) {
                    val mainHandler = RecreateHelper.mainHandler
                    val method = RecreateHelper.requestRelaunchActivityMethod
                    val sdk = Build.VERSION.SDK_INT
                    // API 28 and above always use the platform recreate.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // The reflective path needs the relaunch method on API 26 and 27, and one
                        // of the stop methods on any level; otherwise it falls through to a plain
                        // recreate.
                        if ((sdk != 26 && sdk != 27 || method != null) &&
                            (RecreateHelper.stopMethodLegacy != null || RecreateHelper.stopMethod != null)
                        ) {
                            try {
                                val token = RecreateHelper.tokenField.get(activity)
                                if (token != null) {
                                    val mainThread = RecreateHelper.mainThreadField.get(activity)
                                    if (mainThread != null) {
                                        val application = activity.application
                                        val newRef = RecreateLifecycleCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(newRef)
                                        // Both tasks go to the main handler and run after this
                                        // call returns, the first queued ahead of the second.
                                        mainHandler.post(PairedTask(11, newRef, token))
                                        val isOreo = sdk == 26 || sdk == 27
                                        try {
                                            if (isOreo) {
                                                method!!.invoke(
                                                    mainThread,
                                                    token,
                                                    null,
                                                    null,
                                                    0,
                                                    false,
                                                    null,
                                                    null,
                                                    false,
                                                    false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // The second task is posted even if the invoke throws.
                                            mainHandler.post(PairedTask(12, application, newRef))
                                        }
                                        // Success returns here and skips the fallback recreate;
                                        // any exception is swallowed below and ends in a plain
                                        // recreate instead.
                                        return
                                    }
                                }
                            } catch (ignored: Throwable) {
                            }
                        }
                        activity.recreate()
                    }
                }
            }


            21 -> {
                val handler = (target as SpringAnimationHandler).provider.handler as SpringAnimationHandler
                val frameTimeMillis = SystemClock.uptimeMillis()
                val callbacks = handler.callbacks as ArrayList<SpringAnimator?>
                val currentTime = SystemClock.uptimeMillis()
                var index = 0
                // Finished animators are nulled in place rather than removed, so indices stay
                // valid during this loop; nulls are compacted after it.
                while (index < callbacks.size) {
                    val animator = callbacks[index++] ?: continue
                    val delayedStartTimes = handler.delayedStartTimes
                    val startTime = delayedStartTimes.get(animator) as Long?
                    if (startTime != null) {
                        // Delayed animators are skipped until their start time has passed, then
                        // their delay entry is removed.
                        if (startTime >= currentTime) continue
                        delayedStartTimes.remove(animator)
                    }
                    val lastFrameTime = animator.lastFrameTime
                    // The first frame only records the time and applies the current value, so no
                    // delta is computed from a zero start time.
                    if (lastFrameTime == 0L) {
                        animator.lastFrameTime = frameTimeMillis
                        animator.applyValue(animator.value)
                    } else {
                        animator.lastFrameTime = frameTimeMillis
                        val durationScale = SpringAnimator.handler().durationScale
                        // A zero duration scale makes the delta Int.MAX_VALUE ms so the spring
                        // reaches rest in one step; otherwise elapsed time is divided by the
                        // scale, e.g. 16 ms at 0.5 gives 32 ms.
                        val deltaTime = if (durationScale == 0.0f) {
                            2147483647L
                        } else {
                            ((frameTimeMillis - lastFrameTime) / durationScale).toLong()
                        }
                        // An end request snaps to the final position, applying any pending one
                        // first, and zeroes the velocity.
                        val finished = if (animator.endRequested) {
                            val pendingPosition = animator.pendingPosition
                            // Float.MAX_VALUE marks that no pending position is set.
                            if (pendingPosition != Float.MAX_VALUE) {
                                animator.spring.finalPosition = pendingPosition.toDouble()
                                animator.pendingPosition = Float.MAX_VALUE
                            }
                            animator.value = animator.spring.finalPosition.toFloat()
                            animator.velocity = 0.0f
                            animator.endRequested = false
                            true
                        } else {
                            // With a pending target, the step is split: half toward the old final
                            // position, then half toward the new one. A 16 ms delta gives two 8 ms
                            // steps; an odd 15 ms gives 7 and 7 through integer division.
                            if (animator.pendingPosition != Float.MAX_VALUE) {
                                val spring = animator.spring
                                val halfTime = deltaTime / 2
                                val midState = spring.updateValues(animator.value.toDouble(), animator.velocity, halfTime)
                                val nextSpring = animator.spring
                                nextSpring.finalPosition = animator.pendingPosition.toDouble()
                                animator.pendingPosition = Float.MAX_VALUE
                                val endState = nextSpring.updateValues(midState.value.toDouble(), midState.velocity, halfTime)
                                animator.value = endState.value
                                animator.velocity = endState.velocity
                            } else {
                                val state = animator.spring.updateValues(animator.value.toDouble(), animator.velocity, deltaTime)
                                animator.value = state.value
                                animator.velocity = state.velocity
                            }
                            // Value is clamped to the finite float range.
                            val max = Math.max(animator.value, -3.4028235E38f)
                            animator.value = Math.min(max, Float.MAX_VALUE)
                            val velocity = animator.velocity
                            val spring = animator.spring
                            // Done only when both velocity and distance to the final position are
                            // under their thresholds; the value then snaps exactly onto the final
                            // position.
                            if (Math.abs(velocity) < spring.velocityThreshold &&
                                Math.abs(animator.value - spring.finalPosition.toFloat()) < spring.valueThreshold
                            ) {
                                animator.value = animator.spring.finalPosition.toFloat()
                                animator.velocity = 0.0f
                                true
                            } else {
                                false
                            }
                        }
                        animator.applyValue(animator.value.coerceAtLeast(-3.4028235E38f).coerceAtMost(Float.MAX_VALUE)
                            .also { animator.value = it })
                        if (finished) {
                            val endListeners = animator.endListeners
                            animator.running = false
                            val animationHandler = SpringAnimator.handler()
                            animationHandler.delayedStartTimes.remove(animator)
                            val handlerCallbacks = animationHandler.callbacks as ArrayList<SpringAnimator?>
                            val indexOf = handlerCallbacks.indexOf(animator)
                            if (indexOf >= 0) {
                                handlerCallbacks[indexOf] = null
                                animationHandler.listDirty = true
                            }
                            // Resetting the frame time makes a later restart take the first-frame
                            // path.
                            animator.lastFrameTime = 0L
                            for (listenerIndex in 0 until endListeners.size) {
                                if (endListeners[listenerIndex] == null) continue
                                throw ClassCastException()
                            }
                            // Removal runs back to front so earlier indices do not shift.
                            for (listenerIndex in endListeners.size - 1 downTo 0) {
                                if (endListeners[listenerIndex] == null) endListeners.removeAt(listenerIndex)
                            }
                        }
                    }
                }
                if (handler.listDirty) {
                    for (callbackIndex in callbacks.size - 1 downTo 0) {
                        if (callbacks[callbackIndex] == null) callbacks.removeAt(callbackIndex)
                    }
                    // On API 33 and above the duration scale listener is unregistered once no
                    // animators remain.
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        handler.durationScaleListener.unregister()
                    }
                    handler.listDirty = false
                }
                // The next frame callback is posted only while animators remain, so the loop stops
                // by itself when empty.
                if (callbacks.size > 0) {
                    val scheduler = handler.frameScheduler
                    val frameTask = handler.frameTask
                    (scheduler.choreographer as Choreographer).postFrameCallback(FrameCallbackAdapter(frameTask))
                }
            }

            22 -> {
                val events = target as PendingEvents
                (events.source as ResultTask).addListener(AdActionConsumer(events, 24))
            }

            23 -> {
                val loader = target as FontMetadataLoader
                // Loading is skipped when the callback was already cleared.
                synchronized(loader.lock) {
                    if (loader.callback == null) return
                }
                try {
                    val fontResult = loader.retrieveFontInfo()
                    val resultCode = fontResult.resultCode
                    if (resultCode == 2) synchronized(loader.lock) {}
                    // Any non-zero result code becomes an exception and reaches onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val metadataRepo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        LoaderCallback.beginTraceSection("TypefaceCompat.createFromFontInfo")
                        val typeface = try {
                            TypefaceFactory.impl.q(loader.context, arrayOf(fontResult), 0)
                        } finally {
                            Trace.endSection()
                        }
                        val buffer = com.bumptech.glide.d_2.N(loader.context, fontResult.uri)
                        // A missing buffer or typeface also ends in onFailed.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            PendingEvents(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read under the lock, so one cleared meanwhile gets no
                    // notification.
                    synchronized(loader.lock) {
                        val callback = loader.callback
                        if (callback != null) {
                            callback.onLoaded(metadataRepo)
                        }
                    }
                    loader.cleanUp()
                } catch (th: Throwable) {
                    synchronized(loader.lock) {
                        val callback = loader.callback
                        if (callback != null) {
                            callback.onFailed(th)
                        }
                    }
                    loader.cleanUp()
                }
            }


            25 -> QueuedUpdate.dispatch(target as QueuedUpdate)
            9 -> ActivityAction.perform(target as ActivityAction)
            18 -> (target as x0_2).J(true)
            26 -> (target as SettleTracker).let { tracker ->
                tracker.settlingPosted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.x
                if (dragHelper != null && dragHelper.continueSettling()) tracker.continueSettlingToState(tracker.targetState)
                else if (behavior.w == 2) behavior.w(tracker.targetState)
            }
        }
    }
}
