/*
 * Implements many two-argument suspend lambdas in one class. The integer caseIndex is fixed when
 * an instance is built, and it picks which branch of invokeSuspend runs. invoke(p1, p2) calls
 * create, which copies the captured receiver, firstArg and secondArg into a fresh instance for the
 * same case and, in some cases, puts p1 in receiver. It then starts that instance with
 * Result.success(Unit). Each branch is a small state machine: resumeLabel 0 means the first entry,
 * and 1 (or 2 in cases 13 and 16) means the body is resuming after a suspension point. Fields that
 * are not final double as storage for values that must survive suspension. The branches cover
 * worker foreground info, scrolling and gesture input, bring-into-view requests, ripple
 * animations, snapshot apply notifications, stream transforms, session service binding and widget
 * state writes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.work

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Messenger
import android.os.Process
import android.util.Log
import android.view.InputEvent
import binding.ClientConnection
import callbacks.MergedCallback
import callbacks.StateOwner
import callbacks.StateReader
import channels.BufferedQueue
import channels.ClosedResult
import channels.ProducerCoroutine
import channels.QueueIterator
import channels.ReceiveQueue
import channels.SendQueue
import channels.SendResult
import channelutils.ChannelFactory
import channelutils.ChannelUtils
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.sessions.SessionLifecycleService
import com.unity3d.ads.core.data.datasource.VolumeSettingsChange
import coroutines.CancellableCont
import coroutines.ContextSupport
import coroutines.ContextUtils
import coroutines.Disposable
import coroutines.Scope
import coroutines.ScopeBuilders
import coroutines.StartMode
import coroutines.Task
import androidx.datastore.preferences.core.MutablePreferences
import fusion.ChannelStream
import fusion.ForwardingCollector
import fusion.TransformStream
import geometry.Bounds
import gestures.BringIntoViewRequest
import gestures.DefaultScrollState
import gestures.LaunchLambda
import gestures.PressScope
import gestures.ScrollBlock
import gestures.ScrollScope
import gestures.ScrollTarget
import gestures.ScrollingLogic
import gestures.StateScrollScope
import glance.WidgetRenderer
import handlers.ClientUpdateHandler
import input.BlockLambda
import input.GestureHandler
import input.GestureLambda
import input.MutateLambda
import input.MutationLock
import input.MutationPriority
import interaction.InteractionEmitter
import interaction.InteractionEvent
import interaction.TrackedInteraction
import lifecycle.LifecycleClient
import listeners.LifecycleListener
import measurement.MeasurementApi
import node.Coordinates
import node.NodeUtils
import platform.SnapshotFlowLambda
import platform.SnapshotManager
import pointerinput.GestureScope
import registry.Dependencies
import relocation.BoundsProvider
import relocation.BringIntoViewNode
import ripple.InteractionCollector
import ripple.RippleAnimation
import ripple.RippleHandler
import ripple.RippleNode
import runtime.EffectBlock
import runtime.MutableValue
import runtime.ProduceStateScope
import runtime.StateCollector
import runtime.StateHolder
import runtime.ValueState
import sessions.ActivityCallbacks
import sessions.ServiceBinder
import sessions.ServiceBinderImpl
import sessions.SessionsInitializer
import app.data.SettingKey
import snapshot.GlobalSnapshot
import snapshot.SnapshotGlobals
import streams.SharedStream
import streams.Stream
import streams.StreamCollector
import streams.StreamEmitters
import streams.TransformCollector
import subscribers.SubscriberEntry
import units.PointerEvent
import app.widget.RoutesAppWidget
import app.widget.WidgetUi
import widgetid.WidgetId
import widgetupdate.WidgetStateWriter
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.internal.AbortFlowException

/** Several two-argument suspend lambdas sharing one class; [caseIndex] selects the body that runs. */
class f_2 private constructor(val caseIndex:Int,var resumeLabel:Int,var receiver:Any?,var firstArg:Any?,val secondArg:Any?,completion:Continuation<Any?>?): SuspendLambda(2,completion), Function2<Any?, Any?, Any?> {

  /**
   * Builds the scrolling body of case 5. receiver starts as null and is filled in by create with
   * the scroll scope passed as the lambda's first argument.
   */
  constructor(logic: ScrollingLogic, block: Function2<*, *, *>, completion: Continuation<Any?>?) :
    this(5, 0, null, logic, block, completion)

  /**
   * Builds case 9 with the node in receiver, the coordinates in firstArg and the bounds supplier
   * in secondArg; create rebuilds it through this same constructor.
   */
  constructor(node: BringIntoViewNode, coordinates: Coordinates, bounds: Function0<*>, completion: Continuation<Any?>?) :
    this(9, 0, node, coordinates, bounds, completion)

  /**
   * General constructor for cases whose receiver is captured up front rather than supplied by the
   * lambda's first argument.
   */
  constructor(receiver: Any?, firstArg: Any?, secondArg: Any?, completion: Continuation<Any?>?, caseIndex: Int) :
    this(caseIndex, 0, receiver, firstArg, secondArg, completion)

  /**
   * General constructor with receiver left null; create assigns the incoming value to receiver for
   * cases that treat the first lambda argument as their receiver.
   */
  constructor(firstArg: Any?, secondArg: Any?, completion: Continuation<Any?>?, caseIndex: Int) :
    this(caseIndex, 0, null, firstArg, secondArg, completion)

  /**
   * The widget id is stored in resumeLabel because case 21 never suspends and so never needs that
   * field as a label.
   */
  // This case never suspends. resumeLabel is not used as a state label here: it holds the
  // widget id set by the constructor and copied by create.
  constructor(writer: WidgetStateWriter, widgetId: Int, label: String, completion: Continuation<Any?>?) :
    this(21, widgetId, null, writer, label, completion)

  /**
   * Builds case 7 with only the queue in secondArg; receiver and firstArg stay null until
   * invokeSuspend stores the channel and its iterator there.
   */
  constructor(queue: BufferedQueue, completion: Continuation<Any?>?) :
    this(7, 0, null, null, queue, completion)

  /**
   * Builds case 17 with the upstream in firstArg and the three-argument transform in secondArg;
   * create later supplies the downstream collector as receiver.
   */
  constructor(upstream: Stream, transform: Function3<*, *, *, *>, completion: Continuation<Any?>?) :
    this(17, 0, null, upstream, transform, completion)

  /**
   * Dispatches on caseIndex. result holds the value delivered by the last resumption, and
   * getOrThrow rethrows it when that resumption failed, so each branch's error handling runs on
   * both the first entry and the resumed entry.
   */
  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when(caseIndex) {
      0 -> {
        val future: m_2
        val value: Any?
        if (resumeLabel != 0) {
          // Any label other than 0 or 1 means the continuation was resumed without a matching
          // start, so the state machine refuses to continue.
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          future = receiver as m_2
          value = result.getOrThrow()
        } else {
          result.getOrThrow()
          future = firstArg as m_2
          val worker = secondArg as CoroutineWorker
          // The future is stored in a field because locals are lost when the coroutine suspends;
          // the resumed entry reads it back from receiver.
          receiver = future
          resumeLabel = 1
          // Runs the worker's suspend call with this object as its continuation. If the call
          // finishes without suspending, value already holds its result and both paths meet at the
          // next statement.
          value = suspend { worker.getForegroundInfo() }.startCoroutineUninterceptedOrReturn(this)
          if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        // Reached with the result either returned directly or delivered on resumption; a failure
        // from getOrThrow skips this step.
        future.p.h(value)
        return Unit
      }
      1 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val emitter = receiver as InteractionEmitter
          val event = firstArg as InteractionEvent
          resumeLabel = 1
          if (emitter.emit(event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        (secondArg as Disposable?)?.dispose()
        return Unit
      }
      2 -> {
        // Looked up before the label check so both the first entry and the resumed entry can reset
        // the same flag.
        val inProgress = (firstArg as DefaultScrollState).scrollInProgress as MutableValue
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          try {
            result.getOrThrow()
          } catch(throwable:Throwable) {
            // A failed resumption must clear the in-progress flag; otherwise the state would
            // report scrolling forever after an exception.
            inProgress.setValue(false)
            throw throwable
          }
        } else {
          result.getOrThrow()
          val scope = receiver as ScrollScope
          // Set before the block runs. Every exit below, whether normal, thrown on first entry or
          // thrown on resumption, sets it back to false.
          inProgress.setValue(true)
          try {
            val block = secondArg as Function2<Any?, Any?, Any?>
            resumeLabel = 1
            if (block.invoke(scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
          } catch(throwable:Throwable) {
            inProgress.setValue(false)
            throw throwable
          }
        }
        // Normal completion path: clears the flag once the block has returned, either directly or
        // after resuming.
        inProgress.setValue(false)
        return Unit
      }
      3 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val state = receiver as DefaultScrollState
          val mutex = state.mutex as MutationLock
          val scrollScope = state.scrollScope as StateScrollScope
          val priority = firstArg as MutationPriority
          val block = secondArg as Function2<*, *, *>
          // Reuses case 2 as the body, with the state in firstArg and the block in secondArg.
          // create fills receiver with the scroll scope when the mutation lambda invokes it, so
          // case 2 sees that scope.
          val body = f_2(state, block, null, 2)
          resumeLabel = 1
          // Runs the body under the state's mutation lock at the given priority, inside a child
          // scope whose completion this coroutine awaits.
          if (ScopeBuilders.coroutineScope(MutateLambda(priority, mutex, body, scrollScope, null), this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
          }
        }
        return Unit
      }
      4 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val target = receiver as ScrollTarget
          val block = firstArg as ScrollBlock
          val logic = secondArg as ScrollingLogic
          // Wraps the target and the scrolling logic into one callback object, and the block
          // receives that callback as its scope.
          val callback = MergedCallback(10, target, logic)
          resumeLabel = 1
          if (block.invoke(callback, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
      }
      5 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val scope = receiver as ScrollScope
          val logic = firstArg as ScrollingLogic
          // Records the active scroll scope on the logic before the block runs, so scroll calls
          // made through the logic during the block use this scope.
          logic.scrollScope = scope
          val block = secondArg as Function2<Any?, Any?, Any?>
          val target = logic.scrollTarget
          resumeLabel = 1
          // The block receives the logic's scroll target rather than the scope itself.
          if (block.invoke(target, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
      }
      6 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val lambda = receiver as GestureLambda
          val scope = firstArg as PressScope
          val position = (secondArg as PointerEvent).position
          resumeLabel = 1
          val handler = lambda.handler as GestureHandler
          // Creates a fresh gesture lambda that uses this object as its completion, fills in the
          // press scope and down position, and runs its body directly. If it suspends, this
          // coroutine resumes with label 1 once it completes.
          val next = GestureLambda(handler, this, 0)
          next.pressScope = scope
          next.downPosition = position
          if (next.invokeSuspend(Unit) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
      }
      7 -> {
        // The channel and iterator are kept in receiver and firstArg across suspensions; hasNext
        // holds either a Boolean or the suspension marker.
        val channel: ReceiveQueue
        val iterator: QueueIterator
        var hasNext: Any?
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          iterator = firstArg as QueueIterator
          channel = receiver as ReceiveQueue
          try {
            hasNext = result.getOrThrow()
          } catch(throwable:Throwable) {
            ChannelUtils.cancelConsumed(channel, throwable)
            throw throwable
          }
        } else {
          result.getOrThrow()
          val queue = secondArg as BufferedQueue
          channel = queue
          try {
            iterator = QueueIterator(queue)
            // Saved before the first hasNext call so that a resumed entry can restore both objects
            // from the fields.
            receiver = channel
            firstArg = iterator
            resumeLabel = 1
            hasNext = iterator.hasNext(this)
            if (hasNext === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
          } catch(throwable:Throwable) {
            ChannelUtils.cancelConsumed(channel, throwable)
            throw throwable
          }
        }
        try {
          // One iteration runs per element received. For example, three queued signals give three
          // passes, each checking the global snapshot once, and the loop ends only when hasNext
          // resolves to false.
          while (hasNext as Boolean) {
            iterator.next()
            // Clears the shared sent flag for this element before deciding whether notifications
            // are needed.
            SnapshotManager.sent.set(false)
            // Only send apply notifications when the global snapshot has pending changes.
            val hasChanges = synchronized(SnapshotGlobals.lock) {
              val modified = (SnapshotGlobals.currentGlobal.get() as GlobalSnapshot).modified
              modified != null && modified.isNotEmpty()
            }
            if (hasChanges) {
              SnapshotGlobals.sendApplyNotifications()
            }
            // Stored again on each pass because the coroutine may suspend inside hasNext and
            // resume on the label 1 path.
            receiver = channel
            firstArg = iterator
            resumeLabel = 1
            hasNext = iterator.hasNext(this)
            if (hasNext === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
          }
        } catch(throwable:Throwable) {
          // Any failure while receiving or notifying cancels the channel with that cause before
          // rethrowing, whichever path raised it.
          ChannelUtils.cancelConsumed(channel, throwable)
          throw throwable
        }
        // Reached only after hasNext returns false; the channel is cancelled without a cause once
        // iteration ends.
        channel.cancel(null)
        return Unit
      }
      8 -> {
        val jobRef: AtomicReference<Any?>
        val value: Any?
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          jobRef = receiver as AtomicReference<Any?>
          value = result.getOrThrow()
        } else {
          result.getOrThrow()
          val scope = receiver as Scope
          // The reference is shared with the launch lambda, which may store a Task in it; after
          // the child scope finishes, any stored Task is cancelled.
          jobRef = AtomicReference(null)
          val block = LaunchLambda(firstArg as Function2<*, *, *>, secondArg as GestureScope, scope, jobRef, null, 2)
          // Kept in receiver so the resumed entry can still reach the reference for the
          // cancellation step.
          receiver = jobRef
          resumeLabel = 1
          value = ScopeBuilders.coroutineScope(block, this)
          if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        (jobRef.get() as Task?)?.cancel(null)
        // Returns whatever the child scope produced rather than Unit.
        return value
      }
      9 -> {
        // Read before the label check because the node is needed only on first entry, but the cast
        // is harmless on resumption.
        val node = receiver as BringIntoViewNode
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val responder = node.responder
          val coordinates = firstArg as Coordinates
          val boundsProvider = BoundsProvider(node, coordinates, secondArg as Function0<*>)
          resumeLabel = 1
          // Bounds are read once here. If they are null or already visible in the viewport, the
          // request finishes at once with Unit and nothing is queued.
          val requestedBounds = boundsProvider.invoke() as Bounds?
          var outcome: Any?
          if (requestedBounds != null && !responder.isVisible(requestedBounds, responder.viewportSize)) {
            // Builds a cancellable continuation over this coroutine's intercepted continuation;
            // the request holds it until the requested bounds are handled.
            val continuation = CancellableCont(1, intercepted())
            continuation.initCancellability()
            val request = BringIntoViewRequest(boundsProvider, continuation)
            val queue = responder.requestQueue
            val requests = queue.requests
            // The bounds are read a second time. If they are now null, the continuation is resumed
            // right away and the request is not queued.
            val bounds = boundsProvider.invoke() as Bounds?
            if (bounds == null) {
              continuation.resumeWith(Result.success(Unit))
            } else {
              // Registers a cancellation handler built from the queue and the request before the
              // request is inserted.
              continuation.invokeOnCancellation(MergedCallback(8, queue, request))
              // Walk the pending requests from newest to oldest to find where the new one belongs.
              var index = requests.size - 1
              run insert@{
                if (index >= 0) {
                  while (true) {
                    val existing = (requests.content[index] as BringIntoViewRequest).currentBounds.invoke() as Bounds?
                    if (existing != null) {
                      val intersection = bounds.intersect(existing)
                      // An intersection equal to the new bounds means the new area lies inside the
                      // existing one, so it is placed just after that request. For example,
                      // existing 0,0 to 100,100 and new 10,10 to 20,20 intersect in exactly the
                      // new rectangle, so the new request goes at index + 1.
                      if (intersection == bounds) {
                        requests.add(index + 1, request)
                        return@insert
                      }
                      // Reached when the intersection differs from both rectangles, meaning
                      // neither area contains the other.
                      if (intersection != existing) {
                        val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                        var last = requests.size - 1
                        if (last <= index) {
                          while (true) {
                            (requests.content[index] as BringIntoViewRequest).continuation.cancel(cause)
                            if (last == index) break
                            last++
                          }
                        }
                      }
                    }
                    // Stops once the oldest request has been checked. Existing requests with null
                    // bounds are skipped without comparison.
                    if (index == 0) break
                    index--
                  }
                }
                // Reached when no queued request contains the new bounds, including an empty
                // queue; the request then becomes the oldest entry.
                requests.add(0, request)
              }
              // Starts the animation only when none is running, so a running animation takes up
              // the newly queued request instead of a second one being launched.
              if (!responder.isAnimating) {
                responder.launchAnimation()
              }
            }
            // getResult yields the suspension marker while the request is pending. Any other
            // result is replaced by Unit, because this call reports completion, not a value.
            outcome = continuation.getResult()
            if (outcome !== COROUTINE_SUSPENDED) {
              outcome = Unit
            }
          } else {
            outcome = Unit
          }
          if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
      }
      10 -> {
        val interaction = secondArg as TrackedInteraction
        val node = firstArg as RippleNode
        // Resolved before the label check so the cleanup on every exit path uses the same set.
        val pending = node.pendingInteractions
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          try {
            result.getOrThrow()
          } catch(throwable:Throwable) {
            // A failed or cancelled animation still removes its interaction from the pending set
            // and requests a redraw before rethrowing.
            pending.remove(interaction)
            NodeUtils.invalidateDraw(node)
            throw throwable
          }
        } else {
          result.getOrThrow()
          try {
            val animation = receiver as RippleAnimation
            resumeLabel = 1
            if (animation.animate(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
          } catch(throwable:Throwable) {
            pending.remove(interaction)
            NodeUtils.invalidateDraw(node)
            throw throwable
          }
        }
        // Normal completion performs the same cleanup as the two failure paths: the interaction
        // leaves the pending set and the node is redrawn.
        pending.remove(interaction)
        NodeUtils.invalidateDraw(node)
        return Unit
      }
      11 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
          return Unit
        }
        result.getOrThrow()
        val scope = receiver as Scope
        val interactions = (firstArg as InteractionEmitter).interactions
        val handler = secondArg as RippleHandler
        // The collector receives the ripple handler and the scope, and it handles each interaction
        // emitted by the shared stream.
        val collector = InteractionCollector(0, handler, scope)
        resumeLabel = 1
        SharedStream.collectShared(interactions, collector, this)
        return COROUTINE_SUSPENDED
      }
      12 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
          return Unit
        }
        result.getOrThrow()
        val scope = receiver as Scope
        val block = firstArg as EffectBlock
        val holder = secondArg as StateHolder
        resumeLabel = 1
        // Runs the effect block with the scope and the holder, passing this object as the
        // continuation.
        block.invoke(scope, holder, this)
        return COROUTINE_SUSPENDED
      }
      13 -> {
        val source = secondArg as Stream
        val collectContext = firstArg as CoroutineContext
        if (resumeLabel != 0) {
          // Labels 1 and 2 both resume here. They mark which of the two collection paths
          // suspended, and both finish the same way.
          if (resumeLabel != 1 && resumeLabel != 2) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val producer = receiver as ProduceStateScope
          // An empty context means no context switch is needed, so the stream is collected
          // directly into the produced state. Otherwise collection runs inside withContext through
          // a block lambda.
          if (collectContext == EmptyCoroutineContext) {
            val collector = StateCollector(producer, 0)
            resumeLabel = 1
            if (source.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
          } else {
            val block = BlockLambda(source, producer, null, 19)
            resumeLabel = 2
            if (ContextUtils.withContext(collectContext, block, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
          }
        }
        return Unit
      }
      14 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val manager = (receiver as MeasurementApi).manager
          val uri = firstArg as Uri
          val event = secondArg as InputEvent
          resumeLabel = 1
          // Registers the source using the URI and the triggering input event. Completion, direct
          // or resumed, ends with Unit.
          if (manager.registerSource(uri, event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
      }
      15 -> {
        val sendOutcome: Result<Unit>
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          // A failed resumption is captured as a failure result instead of propagating, so the
          // caller always receives a SendResult.
          sendOutcome = try {
            result.getOrThrow()
            Result.success(Unit)
          } catch(throwable:Throwable) {
            Result.failure(throwable)
          }
        } else {
          result.getOrThrow()
          val queue = firstArg as SendQueue
          val change = secondArg as VolumeSettingsChange
          sendOutcome = try {
            resumeLabel = 1
            if (queue.send(change, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            Result.success(Unit)
          } catch(throwable:Throwable) {
            Result.failure(throwable)
          }
        }
        // Maps the outcome to a channel result: success wraps Unit, and failure wraps a
        // ClosedResult carrying the exception. For example, a send to a closed queue returns
        // SendResult(ClosedResult(cause)).
        val channelValue: Any = if (sendOutcome.isSuccess) Unit else ClosedResult(sendOutcome.exceptionOrNull())
        return SendResult(channelValue)
      }
      16 -> {
        val initializer = receiver as SessionsInitializer
        val settings = initializer.settings
        // Label 2 means the settings update suspended and has now resumed, so the subscriber
        // lookup and check are skipped.
        if (resumeLabel != 2) {
          val subscribers: Any?
          if (resumeLabel != 0) {
            if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            subscribers = result.getOrThrow()
          } else {
            result.getOrThrow()
            resumeLabel = 1
            subscribers = Dependencies.INSTANCE.getSubscribers(this)
            if (subscribers === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
          }
          // Returns early when no subscriber has data collection enabled, including when the map
          // is empty, so settings are never refreshed in that case.
          if ((subscribers as Map<*, *>).values.none { (it as SubscriberEntry).subscriber.isDataCollectionEnabled() }) {
            return Unit
          }
          resumeLabel = 2
          if (settings.updateSettings(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        } else {
          result.getOrThrow()
        }
        // A local override takes precedence over the remote value, and when neither is set
        // sessions count as enabled.
        val enabled = settings.localOverride.sessionsEnabled() ?: settings.remoteSettings.sessionsEnabled() ?: true
        if (enabled) {
          val clientContext = firstArg as CoroutineContext
          val client = LifecycleClient()
          client.context = clientContext
          // Messages queued for the service are held in a deque bounded to 20 entries.
          client.queuedMessages = LinkedBlockingDeque(20)
          client.serviceConnection = ClientConnection(client, 1)
          val binder = secondArg as ServiceBinder
          val messenger = Messenger(ClientUpdateHandler(clientContext))
          val connection = client.serviceConnection as ClientConnection
          val app = (binder as ServiceBinderImpl).app
          app.checkNotDeleted()
          val applicationContext = app.context.applicationContext
          val intent = Intent(applicationContext, SessionLifecycleService::class.java)
          // The intent action carries the current process id as text, and the messenger extra lets
          // the service reply to this client.
          intent.setAction(Process.myPid().toString())
          intent.putExtra("ClientCallbackMessenger", messenger)
          intent.setPackage(applicationContext.packageName)
          // A SecurityException while binding is logged and treated as a failed bind rather than
          // propagated.
          val bound = try {
            applicationContext.bindService(intent, connection, 65)
          } catch(e:SecurityException) {
            Log.w("LifecycleServiceBinder","Failed to bind session lifecycle service to application.",e)
            false
          }
          // After a failed bind the connection is unbound; an IllegalArgumentException from that
          // call is only logged.
          if (!bound) {
            try {
              applicationContext.unbindService(connection)
            } catch(e:IllegalArgumentException) {
              Log.w("LifecycleServiceBinder","Session lifecycle service binding failed.",e)
            }
          }
          // Publishes the client to the activity callbacks. A foreground event recorded before the
          // client existed is sent once and the flag is cleared.
          ActivityCallbacks.lifecycleClient = client
          if (ActivityCallbacks.pendingForeground) {
            ActivityCallbacks.pendingForeground = false
            client.sendLifecycleEvent(1)
          }
          val firebaseApp = initializer.app
          val listener = LifecycleListener(23)
          firebaseApp.checkNotDeleted()
          Preconditions.checkNotNull(listener)
          // The listener is added only after the app is checked for deletion and the listener is
          // checked for null.
          firebaseApp.lifecycleListeners.add(listener)
        }
        return Unit
      }
      17 -> {
        val collector: TransformCollector
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          collector = receiver as TransformCollector
          try {
            result.getOrThrow()
          } catch(exception:AbortFlowException) {
            // An abort raised by a different collector belongs to another operator and is
            // rethrown. This collector's own abort means the transform stopped early, and after a
            // cancellation check it completes normally.
            if (exception.owner !== collector) throw exception
            ContextUtils.ensureActive(context)
          }
        } else {
          result.getOrThrow()
          val downstream = receiver as StreamCollector
          val upstream = firstArg as Stream
          collector = TransformCollector(secondArg as Function3<*, *, *, *>, downstream)
          try {
            // Stored before collecting so the resumed entry can compare the abort's owner with the
            // same collector instance.
            receiver = collector
            resumeLabel = 1
            if (upstream.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
          } catch(exception:AbortFlowException) {
            if (exception.owner !== collector) throw exception
            ContextUtils.ensureActive(context)
          }
        }
        return Unit
      }
      18 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
          return Unit
        }
        result.getOrThrow()
        val renderer = receiver as WidgetRenderer
        val widgetContext = firstArg as Context
        val widgetId = secondArg as WidgetId
        resumeLabel = 1
        // Asks the renderer to update the widget identified by widgetId, using the given context
        // and this object as the continuation.
        renderer.update(widgetContext, widgetId, this)
        return COROUTINE_SUSPENDED
      }
      19 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val scope = receiver as Scope
          val collector = firstArg as StreamCollector
          val source = secondArg as ChannelStream
          val sourceContext = source.context
          val capacity = source.capacity
          // A capacity of -3 is passed to the channel factory as -2; all other capacities pass
          // through unchanged.
          val requestedCapacity = if (capacity == -3) -2 else capacity
          val overflow = source.overflow
          val start = StartMode.ATOMIC
          val block = BlockLambda(source, null, 26)
          val channel = ChannelFactory.create(requestedCapacity, 4, overflow)
          // The producer's context combines the collecting scope with the source's own context.
          val producerContext = ContextSupport.newContext(scope, sourceContext)
          val producer = ProducerCoroutine(producerContext, channel)
          producer.start(start, producer, block)
          resumeLabel = 1
          // Forwards everything the producer sends into the downstream collector, suspending until
          // the producer's channel is drained.
          val emitted = StreamEmitters.emitAllFrom(collector, producer, true, this)
          if ((if (emitted !== COROUTINE_SUSPENDED) Unit else emitted) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
      }
      20 -> {
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val transform = (receiver as TransformStream).transform as Function3<Any?, Any?, Any?, Any?>
          val collector = firstArg as StreamCollector
          resumeLabel = 1
          // Runs the stream's transform with the downstream collector and the value held in
          // secondArg.
          if (transform.invoke(collector, secondArg, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
      }
      21 -> {
        // The preferences come from receiver, set by create from the lambda's first argument, and
        // the widget id comes from resumeLabel. The write runs without any suspension point.
        result.getOrThrow()
        (firstArg as WidgetStateWriter).writeTo(receiver as MutablePreferences, resumeLabel, secondArg as String)
        return Unit
      }

      else -> {
        // Handles caseIndex 22 as built by create, and also any index not matched above.
        val owner = firstArg as StateOwner
        if (resumeLabel != 0) {
          if (resumeLabel != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
          result.getOrThrow()
        } else {
          result.getOrThrow()
          val producer = receiver as ProduceStateScope
          val reader = StateReader(owner, 1)
          // Wraps a state reader over the owner in a snapshot flow lambda, which becomes the body
          // of a block-built flow.
          val flowLambda = SnapshotFlowLambda(reader, null)
          val flow = appflows.BlockFlow(flowLambda)
          val state = secondArg as ValueState
          // The collector forwards flow values to the producer, using the owner and the value
          // state.
          val collector = ForwardingCollector(producer, owner, state)
          resumeLabel = 1
          if (flow.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
      }
    }
  }
  /**
   * Rebuilds a fresh instance for the same case from the captured fields. Cases listed with a
   * receiver assignment take the incoming value as receiver, while the others copy the existing
   * receiver or leave it null and ignore the value.
   */
  override fun create(value:Any?,completion:Continuation<*>): Continuation<Unit> {
    val continuation = completion as Continuation<Any?>
    when (caseIndex) {
      // Case 0 carries only the future and the worker; its receiver is used solely to keep the
      // future across suspension, so it starts out null.
      0 -> return f_2(firstArg, secondArg, continuation, 0)
      1 -> return f_2(receiver, firstArg, secondArg, continuation, 1)
      2 -> {
        val lambda = f_2(firstArg, secondArg, continuation, 2)
        lambda.receiver = value
        return lambda
      }
      3 -> return f_2(receiver, firstArg, secondArg, continuation, 3)
      4 -> {
        val lambda = f_2(firstArg, secondArg, continuation, 4)
        lambda.receiver = value
        return lambda
      }
      5 -> {
        val lambda = f_2(firstArg as ScrollingLogic, secondArg as Function2<*, *, *>, continuation)
        lambda.receiver = value
        return lambda
      }
      6 -> return f_2(receiver, firstArg, secondArg, continuation, 6)
      // Only the queue is copied, because the channel and iterator fields are filled in fresh on
      // each run.
      7 -> return f_2(secondArg as BufferedQueue, continuation)
      8 -> {
        val lambda = f_2(firstArg, secondArg, continuation, 8)
        lambda.receiver = value
        return lambda
      }
      9 -> return f_2(receiver as BringIntoViewNode, firstArg as Coordinates, secondArg as Function0<*>, continuation)
      10 -> return f_2(receiver, firstArg, secondArg, continuation, 10)
      11 -> {
        val lambda = f_2(firstArg, secondArg, continuation, 11)
        lambda.receiver = value
        return lambda
      }
      12 -> {
        val lambda = f_2(firstArg, secondArg, continuation, 12)
        lambda.receiver = value
        return lambda
      }
      13 -> {
        val lambda = f_2(firstArg, secondArg, continuation, 13)
        lambda.receiver = value
        return lambda
      }
      14 -> return f_2(receiver, firstArg, secondArg, continuation, 14)
      15 -> {
        val lambda = f_2(firstArg, secondArg, continuation, 15)
        lambda.receiver = value
        return lambda
      }
      16 -> return f_2(receiver, firstArg, secondArg, continuation, 16)
      17 -> {
        val lambda = f_2(firstArg as Stream, secondArg as Function3<*, *, *, *>, continuation)
        lambda.receiver = value
        return lambda
      }
      18 -> return f_2(receiver, firstArg, secondArg, continuation, 18)
      19 -> {
        val lambda = f_2(firstArg, secondArg, continuation, 19)
        lambda.receiver = value
        return lambda
      }
      20 -> return f_2(receiver, firstArg, secondArg, continuation, 20)
      21 -> {
        // Forwards the widget id stored in resumeLabel, so each new instance writes for the same
        // widget.
        val lambda = f_2(firstArg as WidgetStateWriter, resumeLabel, secondArg as String, continuation)
        lambda.receiver = value
        return lambda
      }
      else -> {
        // Rebuilds with index 22 whatever the current index is, so every instance created from
        // here runs the final branch.
        val lambda = f_2(firstArg, secondArg, continuation, 22)
        lambda.receiver = value
        return lambda
      }
    }
  }
  /**
   * p1 becomes the lambda's first argument and p2 its continuation. The new instance starts with a
   * successful Unit result, which takes each branch down its label 0 path.
   */
  override operator fun invoke(p1:Any?,p2:Any?): Any? {
    return (create(p1,p2 as Continuation<*>) as f_2).invokeSuspend(Result.success(Unit))
  }
}
