/*
 * A state flow's collector slot, kept in an atomic reference. allocate claims a free slot by
 * setting it to FlowCollector2.PENDING. release clears it and returns ContinuationArrays.EMPTY, so
 * releasing gives back no continuations to resume.
 */
package app.flow;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;

import internal.ContinuationArrays;
import internal.SlotAllocator;
import internal.Token;

public final class SlotHolder extends SlotAllocator {

    public final AtomicReference state = new AtomicReference(null);

    @Override
    public boolean allocate( Token token) {
      MutableState stateFlow = (MutableState) token;
        AtomicReference atomicReference = this.state;
        // A non-null state means the slot is already taken, so allocate returns false.
        if (atomicReference.get() != null) {
            return false;
        }
        atomicReference.set(FlowCollector2.PENDING);
        return true;
    }

    @Override
    public  Continuation[] release( Token token) {
       MutableState stateFlow = (MutableState) token;
        this.state.set(null);
        return ContinuationArrays.EMPTY;
    }
}
