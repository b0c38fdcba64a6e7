/*
 * A read-only flow that also takes values, through suspending emit or tryEmit, and can reset its
 * replay cache.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface MutableFlowCollector extends ReadOnlyFlow, FlowCollector {

    boolean tryEmit(Object value);

    @Override
    Object emit(Object value, Continuation continuation);

    void resetReplayCache();
}
