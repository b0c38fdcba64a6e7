/*
 * Tracks one collector's position in a shared flow's buffer. allocate claims a free slot at the
 * flow's current replay index and lowers the flow's minCollectorIndex if that index is smaller.
 * release frees the slot and returns the continuations that the flow's resumeCollectors gives
 * back.
 */
package app.flow;

import kotlin.coroutines.Continuation;

import coroutine.PendingJob;

import internal.SlotAllocator;
import internal.Token;

public final class BufferedSlot extends SlotAllocator {

    /**
     * -1 marks a free slot, and allocate refuses the slot while index is non-negative.
     */
    public long index = -1;

    public PendingJob job;

    @Override
    public boolean allocate( Token token) {
        SharedFlowImpl sharedFlow = (SharedFlowImpl) token;

        if (this.index >= 0) {
            return false;
        }
        long replayIndex = sharedFlow.replayIndex;
        this.index = replayIndex;
        if (replayIndex < sharedFlow.minCollectorIndex) {
            sharedFlow.minCollectorIndex = this.index;
        }
        return true;
    }

    @Override
    public  Continuation[] release( Token token) {
        SharedFlowImpl sharedFlow = (SharedFlowImpl) token;
        long previousIndex = this.index;
        this.index = -1;
        this.job = null;
        return sharedFlow.resumeCollectors(previousIndex);
    }
}
