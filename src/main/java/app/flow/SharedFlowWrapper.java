/*
 * Exposes a SharedFlowImpl as a read-only, fusible flow. collect forwards to the shared flow, and
 * fuse passes this wrapper to FlowCollector2.fuseFlow with the requested context, capacity and
 * overflow.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import channels.BufferOverflow;

import internal.FusibleFlow;

public final class SharedFlowWrapper implements ReadOnlyFlow, Flow, FusibleFlow {

    public final SharedFlowImpl sharedFlow;

    public SharedFlowWrapper( SharedFlowImpl sharedFlow) {
         this.sharedFlow = sharedFlow;
    }

     @Override
     public Flow fuse( CoroutineContext context, int capacity,  BufferOverflow onBufferOverflow) {
        return FlowCollector2.fuseFlow(this, context, capacity, onBufferOverflow);
    }

    @Override
    public Object collect( FlowCollector collector,  Continuation continuation) {
        this.sharedFlow.collect(collector, continuation);
        // Always reports suspension, and the value returned by sharedFlow.collect is discarded.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
