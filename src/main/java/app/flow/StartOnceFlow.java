/*
 * Used by the eager sharing strategy. collect returns the suspension marker when emit suspends, so
 * the caller can resume it later; otherwise it completes with Unit.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * A flow that emits {@link SubscriptionState#START} once to its collector.
 */
public final class StartOnceFlow implements Flow {

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result =collector.emit(SubscriptionState.START, continuation);
        if (result==CoroutineSingletons.COROUTINE_SUSPENDED) return result;
        return Unit.INSTANCE;
    }
}
