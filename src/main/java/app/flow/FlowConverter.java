/*
 * Turns a flow into a ZipWriter whose buffer capacity is derived from n and
 * FlowDefaults.defaultCapacity. A channel flow with an upstream passes on its context, overflow
 * strategy and upstream, and its own capacity can replace the derived one. Any other flow is
 * wrapped as it is.
 */
package app.flow;

import kotlin.coroutines.EmptyCoroutineContext;

import app.archive.ZipWriter;

import channels.BufferOverflow;
import channels.ChannelDefaults;
import channels.FlowDefaults;

import internal.ChannelFlowCollector;

public abstract class FlowConverter {

    /**
     * Builds a buffered flow for the given flow; a channel flow with an upstream hands over
     * its upstream, context and overflow strategy.
     */
   public static final ZipWriter toChannelFlow( Flow flow, int n) {
       ChannelDefaults.INSTANCE.getClass();
       int defaultCapacity = FlowDefaults.defaultCapacity;
       // This is defaultCapacity - n when n is below defaultCapacity and 0 otherwise; for example,
       // n = 2 with a default of 8 gives 6.
       int capacity = (n >= defaultCapacity ? n : defaultCapacity) - n;
        if (flow instanceof ChannelFlowCollector) {
            ChannelFlowCollector channelFlow= (ChannelFlowCollector) (flow);
            BufferOverflow overflow=channelFlow.onBufferOverflow;

            Flow upstream=channelFlow.upstream();
            if (upstream!=null){
                int flowCapacity = channelFlow.capacity;
                // Capacities -3, -2 and 0 count as unset; any other value replaces the derived
                // capacity.
                if (flowCapacity != -3 && flowCapacity != -2 && flowCapacity != 0) {
                    capacity = flowCapacity;
                } else if (overflow == BufferOverflow.SUSPEND) {
                    if (flowCapacity == 0) capacity = 0;
                } else if (n == 0) {
                    capacity = 1;
                } else {
                    capacity = 0;
                }
                return new ZipWriter(capacity, channelFlow.context, overflow, upstream);
            }
        }

        // Flows that are not channel flows, or that have no upstream, get an empty context and
        // SUSPEND.
        return new ZipWriter(capacity, EmptyCoroutineContext.INSTANCE, BufferOverflow.SUSPEND, flow);
    }
}
