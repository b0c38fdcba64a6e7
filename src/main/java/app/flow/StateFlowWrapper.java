/*
 * Exposes a MutableState as a read-only value flow. getValue and collect forward to the state, and
 * collect always reports suspension while discarding the state's own result. fuse keeps the
 * wrapper unchanged for a few buffer settings.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import channels.BufferOverflow;

import internal.FusibleFlow;

public final class StateFlowWrapper implements ValueFlow, Flow, FusibleFlow {

    public final MutableState stateFlow;

    public StateFlowWrapper( MutableState stateFlow) {
         this.stateFlow = stateFlow;
    }

    @Override
    public Flow fuse( CoroutineContext context, int capacity,  BufferOverflow onBufferOverflow) {
        // The wrapper itself is returned only when overflow is DROP_OLDEST and capacity is 0, 1 or
        // -2. For example, capacity 3, or SUSPEND with any capacity, goes to fuseFlow.
        if (((capacity < 0 || capacity >= 2) && capacity != -2) || onBufferOverflow != BufferOverflow.DROP_OLDEST) {
            return FlowCollector2.fuseFlow(this, context, capacity, onBufferOverflow);
        }

        return this;
    }

    @Override
    public Object collect( FlowCollector collector,  Continuation continuation) {
        this.stateFlow.collect(collector, continuation);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    @Override
    public Object getValue() {
        return this.stateFlow.getValue();
    }
}
