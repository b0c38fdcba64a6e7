/*
 * A sharing strategy whose start builds a ChannelFlowBuilder from a StrategyBlock and the scope.
 * It wraps that builder in a FlowOperator with a BufferConfig and returns the result through
 * FlowCollector2.wrap. All instances are equal and share one constant hash. toString assembles the
 * "SharingStarted.WhileSubscribed(...)" text from a parameter list.
 */
package app.flow;

import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.EmptyCoroutineContext;

import strings.StringFormatter;

import collections.CollectionUtils;

import buffer.BufferConfig;

import channels.BufferOverflow;

import operators.FlowOperator;

import internal.ChannelFlowBuilder;
import internal.CoroutineContextHolder;

public final class WhileSubscribedStrategy implements SharingStrategy {


    @Override
    public Flow start(CoroutineContextHolder scope) {
        StrategyBlock block = new StrategyBlock(this, null);
        int concurrency = FlowConfig.defaultConcurrency;
        ChannelFlowBuilder channelFlow = new ChannelFlowBuilder(block, scope, EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND);
        BufferConfig bufferConfig = new BufferConfig(2, null, 1);
        return FlowCollector2.wrap(new FlowOperator(channelFlow, bufferConfig, 1));
    }

    @Override
    public boolean equals(Object other) {
        // The class has no fields, so any two instances compare equal.
        return other instanceof WhileSubscribedStrategy;
    }

    /**
     * A constant hash keeps hashCode consistent with equals, which treats all instances as equal.
     */
    public int hashCode() {
        return (int) 0L * 31 + (int) 9223372034707292160L;
    }

    public String toString() {
        ListBuilder parameters = com.bumptech.glide.e_2.l(new ListBuilder(2));
        return StringFormatter.build(new StringBuilder("SharingStarted.WhileSubscribed("),
                CollectionUtils.joinToString(parameters, null, null, null, null, 63), ')');
    }
}
