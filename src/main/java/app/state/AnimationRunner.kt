/*
 * Drives a frame-by-frame animation of an Animatable2 from an AnimationSpec. runAnimation either
 * starts fresh or resumes at a given frame time, then waits on the context's frame clock once per
 * frame until the state stops running. updateAnimationState turns a frame time into play time,
 * samples the spec and pushes the result back through syncAnimationState. getDurationScale reads
 * the scale from the coroutine context, and cancellation marks the state stopped before
 * rethrowing.
 */
package app.state

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import motion.DurationScale
import motion.DurationScaleKey
import platform.FrameClockKey
import runtime.FrameClocks

/**
 * The loop reads stateRef with !!, so on a fresh start the first frame callback must fill it.
 */
suspend fun runAnimation(
    animatable: Animatable2,
    animation: AnimationSpec,
    startTime: Long,
    onFrame: (AnimationState) -> Any?,
) {
    // Initial value and velocity are the spec's samples at play time zero.
    val initialValue = animation.valueAt(0L)
    val target = animation.velocityAt(0L)
    val stateRef = Ref.ObjectRef<AnimationState>()

    try {

        // Long.MIN_VALUE means a fresh start; any other value resumes at that frame time.
        if (startTime == Long.MIN_VALUE) {
            val scale = getDurationScale(coroutineContext)

            val frame = DecayFrameContinuation(stateRef, initialValue, animation, target, animatable, scale, onFrame)

            // Infinite specs hand the frame callback straight to the clock; finite ones wrap it in
            // a kind 0 WrappedLambda, which converts the frame time to Long first.
            if (animation.isInfinite()) {
                if (coroutineContext[FrameClockKey] != null) {
                    throw ClassCastException()
                }
                FrameClocks.clockOf(coroutineContext).withFrame(frame)
            }
            else FrameClocks.clockOf(coroutineContext).withFrame(WrappedLambda(frame, 0))
        }
        else {

            // On resume the state begins at startTime and is sampled right away at that same time,
            // which gives play time zero.
            val state = AnimationState(
                initialValue, animation.converter(), target, startTime, animation.targetValue(), startTime,
                ValueChangeCallback(1, animatable)
            )

            val scale = getDurationScale(coroutineContext)

            updateAnimationState(state, startTime, scale, animation, animatable, onFrame)

            stateRef.element = state
        }

        while (true) {
            val state = stateRef.element!!
            if (!(state.runningState.value as Boolean)) {
                return
            }

            // The scale is reread every frame, so a change in the context takes effect on the next
            // frame.
            val scale = getDurationScale(coroutineContext)

            val frame = FrameContinuation(stateRef, scale, animation, animatable, onFrame)

            if (animation.isInfinite()) {
                if (coroutineContext[FrameClockKey] != null) {
                    throw ClassCastException()
                }
                FrameClocks.clockOf(coroutineContext).withFrame(frame)
            }
            else FrameClocks.clockOf(coroutineContext).withFrame(WrappedLambda(frame, 0))
        }
    }
    catch (th: CancellationException) {
        // The state is marked stopped, but the animatable's running flag is cleared only while its
        // last frame time still equals this state's; the exception is then rethrown.
        val current = stateRef.element
        if (current != null) {
            current.runningState.value = false
        }

        val latest = stateRef.element
        if (latest != null && latest.lastFrameTime == animatable.lastFrameTime) {
            animatable.running = false
        }
        throw th
    }
}

/**
 * Starts from the animatable's current value, converter and velocity toward targetValue;
 * resumeFromLastFrame continues at the animatable's last frame time instead of starting fresh.
 */
suspend fun animateTo(
    animatable: Animatable2,
    targetValue: Float?,
    x0: Interpolator = WidgetRefresher.springSpec(),
    resumeFromLastFrame: Boolean,
    function: (AnimationState) -> Any? = ConverterLambda.NoopConsumer,
) {
    val value = animatable.valueState.value
    val typeConverter = animatable.converter
    val vectorHolder = animatable.velocityVector

    val local = PredefinedAnimation(x0, typeConverter, value, targetValue, vectorHolder)

    val startTime = if (resumeFromLastFrame) animatable.lastFrameTime else Long.MIN_VALUE
    runAnimation(animatable, local, startTime, function)
}

fun updateAnimationState(
    state: AnimationState,
    time: Long,
    scale: Float,
    spec: AnimationSpec,
    animatable: Animatable2,
    function: (AnimationState) -> Any?,
) {
    // Play time is elapsed frame time divided by scale, e.g. start 1_000_000 ns, time 17_000_000
    // ns and scale 2 give 8_000_000 ns; scale 0 jumps straight to the spec's duration.
    val playTime: Long = if (scale == 0.0f) {
        spec.durationNanos()
    } else {
        ((time - state.startTime).toFloat() / scale).toLong()
    }

    state.lastFrameTime = time
    val o1 = spec.valueAt(playTime)
    state.valueState.value = o1
    state.velocityVector = spec.velocityAt(playTime)
    // Once finished, finishedTime takes this frame's time and running turns false, which ends the
    // loop in runAnimation.
    if(spec.isFinishedAt(playTime)) {
        state.finishedTime = state.lastFrameTime
        state.runningState.value = false
    }
    // The animatable is synced before the callback runs, so the callback sees both updated.
    syncAnimationState(state, animatable)
    function.invoke(state)
}

fun getDurationScale(context: CoroutineContext): Float {

    val local = context[DurationScaleKey] as DurationScale?
    var scale = local?.scaleFactor() ?: 1f

    // A missing DurationScale gives 1; NaN also fails this check because it is not >= 0.
    if(!(scale >= 0.0f)) error("negative scale factor")

    return  scale
}

fun syncAnimationState(state: AnimationState, animatable: Animatable2) {
    animatable.valueState.value = state.valueState.value
    val targetVector = animatable.velocityVector
    val sourceVector = state.velocityVector
    // Copies as many elements as the animatable's vector holds, so the state's vector must be at
    // least that long.
    val size = targetVector.size()
    for (i in 0 until size) {
        targetVector.set(sourceVector.get(i), i)
    }
    animatable.finishedTime = state.finishedTime
    animatable.lastFrameTime = state.lastFrameTime
    animatable.running = state.runningState.value as Boolean
}
