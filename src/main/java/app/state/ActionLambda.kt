/*
 * Packs many small actions into one callable object. The constructor's kind picks a branch of
 * invoke, which casts scopeHolder and argument to the types that branch needs and then runs it.
 * The branches cover a flow update, placing a layout child, running a layout callback, key
 * dispatch, syncing an item's scroll values with the host and accessibility, removing a listener,
 * launching work, building a cached node, delivering a node value, forwarding event args and
 * walking an open set. Any kind above 11 falls to the set walk, and a holder or argument of the
 * wrong type fails its cast at call time.
 */
package app.state

import android.content.Context
import android.view.KeyEvent
import collection.MutableOpenSet
import collection.OpenSet
import config.ConfigHolder
import coroutines.CoroutineLaunchers
import coroutines.CoroutineScopeHolder
import events.EventArgs
import events.EventSource
import flow.FlowDefaults
import layout.LayoutScopeWrapper
import layout.LayoutState
import layout.LayoutWrapper
import layout.ObserverHolder
import layout.OwnerLookup
import layout.PlacementRequest
import nodes.Node
import nodes.NodeBuilder
import nodes.NodeRef
import nodes.NodeValue
import nodes.ResolvedNodeValue
import observer.LifecycleCallback
import placement.PlacementScope
import platform.AttachStateListener
import platform.AttachableView
import platform.ContentHost
import platform.HostView
import platform.ItemHolder
import platform.ItemState
import platform.ValueSink
import runtime.ConsumerHolder
import runtime.ElementConsumer
import tracking.Tracker
import tracking.TrackerWriter
import unit.IntPoint

/**
 * kind selects the branch, while scopeHolder and argument stay untyped until that branch casts
 * them, so callers must pair both with the matching kind.
 */
class ActionLambda(
    private val kind: Int,
    private val scopeHolder: Any?,
    private val argument: Any?,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Kind 0 hands the argument, which may be null, to FlowDefaults.update and returns Unit.
        0 -> { (scopeHolder as FlowDefaults).update(argument as Comparable<*>?); Unit }
        1 -> {
            scopeHolder as LayoutWrapper
            val result = scopeHolder.placeable()
            // The placement scope comes from the placeable's layout state when it has one,
            // otherwise from the HostView owning the node; an owner of another type fails the
            // cast.
            val scope = result.layoutState?.placementScope
                ?: (OwnerLookup.ownerOf(scopeHolder.node) as HostView).getPlacementScope()
            argument as PlacementRequest
            val block = argument.layerBlock
            // Both arms do the same work and differ only in whether the layer block or null
            // reaches placeAt.
            if (block == null) {
                val placeable = scopeHolder.placeable()
                val pointsSize = argument.position
                val zIndex = argument.zIndex
                // The placeable is noted with the scope before it is placed, at the requested
                // position combined with its own offset through IntPoint.add.
                PlacementScope.notePlaced(scope, placeable)
                placeable.placeAt(IntPoint.add(pointsSize, placeable.offset), zIndex, null)
                Unit
            } else {
                val placeable = scopeHolder.placeable()
                val pointsSize = argument.position
                val zIndex = argument.zIndex
                PlacementScope.notePlaced(scope, placeable)
                placeable.placeAt(IntPoint.add(pointsSize, placeable.offset), zIndex, block)
                Unit
            }
        }
        2 -> {
            val holder = scopeHolder as ObserverHolder
            // Kind 2 runs only when the holder currently has a callback, and passes it the layout
            // state wrapped in a LayoutScopeWrapper.
            val callback = holder.callback.current()
            if (callback != null) {
                val state = argument as LayoutState
                callback.invoke(LayoutScopeWrapper(state))
            }
            Unit
        }
        // Kind 3 returns whatever dispatchKey returns rather than Unit.
        3 -> (scopeHolder as HostView).dispatchKey(argument as KeyEvent)
        4 -> {
            val host = argument as ContentHost
            val item = scopeHolder as ItemState
            val horizontalGetter = item.horizontalGetter
            val verticalGetter = item.verticalGetter
            val lastHorizontal = item.lastHorizontal
            val lastVertical = item.lastVertical
            // A delta is computed only when both the getter and its last recorded value exist, so
            // a first run with null last values leaves both deltas at zero and only records
            // values. Example: last horizontal 10f with the getter now giving 14f makes deltaX 4f,
            // which triggers the update below.
            var deltaX = 0.0f
            if (horizontalGetter != null && lastHorizontal != null) {
                deltaX = ((horizontalGetter.getter as Function0<*>).invoke() as Number).toFloat() - lastHorizontal
            }
            var deltaY = 0.0f
            if (verticalGetter != null && lastVertical != null) {
                deltaY = ((verticalGetter.getter as Function0<*>).invoke() as Number).toFloat() - lastVertical
            }
            if (deltaX != 0.0f || deltaY != 0.0f) {
                // The item id is resolved through the host before lookup, and the same resolved id
                // keys the getter maps below.
                val itemId = host.resolveId(item.itemId)
                val focused = host.currentItems().get(host.focusedId) as ItemHolder?
                if (focused != null) {
                    // Refreshing the focused item's screen bounds may throw IllegalStateException;
                    // it is swallowed so invalidation and notification still run.
                    try {
                        val accessibility = host.accessibility
                        if (accessibility != null) {
                            val rect = host.boundsOf(focused)
                            accessibility.info.setBoundsInScreen(rect)
                        }
                    } catch (ignored: IllegalStateException) {
                    }
                }
                // The view is invalidated on any change, even when the item has no holder, node or
                // layout info.
                host.view.invalidate()
                val holder = host.currentItems().get(itemId) as ItemHolder?
                if (holder != null) {
                    val node = holder.node
                    if (node != null) {
                        val layoutInfo = node.layoutInfo
                        if (layoutInfo != null) {
                            if (horizontalGetter != null) {
                                host.horizontalGetters.put(itemId, horizontalGetter)
                            }
                            if (verticalGetter != null) {
                                host.verticalGetters.put(itemId, verticalGetter)
                            }
                            host.notifyChanged(layoutInfo)
                        }
                    }
                }
            }
            // Last values are stored whether or not anything changed, so the next call measures
            // its delta from this moment; a getter result that is not a Float fails this cast.
            if (horizontalGetter != null) {
                item.lastHorizontal = (horizontalGetter.getter as Function0<*>).invoke() as Float?
            }
            if (verticalGetter != null) {
                item.lastVertical = (verticalGetter.getter as Function0<*>).invoke() as Float?
            }
            Unit
        }
        // Kind 5 detaches the listener from the view.
        5 -> {
            (scopeHolder as AttachableView).removeOnAttachStateChangeListener(argument as AttachStateListener)
            Unit
        }
        6 -> {
            (scopeHolder as androidx.lifecycle.p_2).b(argument as LifecycleCallback)
            Unit
        }
        7 -> {
            val scope = scopeHolder as CoroutineScopeHolder
            // Kind 7 launches a coroutine in the holder's scope with a block built from the
            // argument.
            CoroutineLaunchers.launch(scope, block = androidx.work.g_2(argument as WorkTask, null, 2))
            Unit
        }
        8 -> {
            // Kind 8 returns a node. With no modifiers it reuses the tracker's cached node;
            // otherwise it builds a fresh one by applying each modifier in order to a writer over
            // a builder seeded with the tracker's base.
            val tracker = scopeHolder as Tracker?
            var node: Node?
            if (tracker != null) {
                val modifiers = tracker.modifiers
                if (modifiers.isEmpty()) {
                    node = tracker.cachedNode
                } else {
                    val builder = NodeBuilder()
                    builder.append(tracker.base)
                    val writer = TrackerWriter(builder)
                    val size = modifiers.size
                    for (i in 0 until size) {
                        (modifiers[i] as (Any?) -> Any?).invoke(writer)
                    }
                    node = builder.build()
                }
                // The result is cached even when null. A null node, or a null tracker, falls back
                // to the argument node, which may itself be null.
                tracker.cachedNode = node
                if (node != null) {
                    return node
                }
            }
            node = argument as Node?
            node
        }
        9 -> {
            // Kind 9 delivers the value only when it is resolved; unresolved or null values are
            // dropped, and an IllegalArgumentException from the sink is swallowed.
            val value = (scopeHolder as NodeRef).value as NodeValue?
            val sink = argument as ValueSink
            if (value is ResolvedNodeValue) {
                try {
                    sink.accept(value.value)
                } catch (ignored: IllegalArgumentException) {
                }
            }
            Unit
        }
        // Kind 10 passes possibly null event args to the source's handler.
        10 -> {
            (scopeHolder as EventSource).handler.invoke(argument as EventArgs?)
            Unit
        }
        // Kind 11 returns the result of this call made with the context and the holder's config.
        11 -> com.bumptech.glide.f_2.x(scopeHolder as Context, (argument as ConfigHolder).config)
        else -> {
            // Any other kind walks the set and hands each occupied slot's element to the consumer.
            val set: OpenSet = scopeHolder as MutableOpenSet
            val consumer = argument as ConsumerHolder
            val elements = set.elements
            val metadata = set.metadata
            // lastGroup is metadata.size - 2, so with fewer than two metadata words nothing is
            // visited.
            val lastGroup = metadata.size - 2
            if (lastGroup >= 0) {
                var group = 0
                while (true) {
                    var word = metadata[group]
                    // Each metadata word covers eight one-byte slots; a byte below 0x80 marks an occupied slot.
                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // slots is 8 for every group before lastGroup and 7 for lastGroup itself,
                        // because the inverted difference has its sign bit set only once group
                        // reaches lastGroup; a group scanned with fewer than 8 slots ends the
                        // walk.
                        val slots = 8 - (group - lastGroup).inv().ushr(31)
                        for (slot in 0 until slots) {
                            if ((word and 0xffL) < 128L) {
                                val element = elements[(group shl 3) + slot]
                                (consumer as ElementConsumer).consume(element)
                            }
                            // Shifting right by 8 brings the next slot's byte into the low bits.
                            word = word shr 8
                        }
                        if (slots != 8) {
                            break
                        }
                    }
                    // A group failing the test is skipped without a per-slot scan, and the walk
                    // stops after lastGroup either way.
                    if (group == lastGroup) {
                        break
                    }
                    group++
                }
            }
            Unit
        }
    }

    /**
     * Builds a kind 9 action with the node ref as holder and the sink as argument.
     */
    constructor(tracker: Tracker, nodeRef: NodeRef, sink: ValueSink) : this(
        kind = 9,
        scopeHolder = nodeRef,
        argument = sink
    )
}
