package app.widget

import actionhelpers.ActionParams
import actionparams.ParamPair
import callbacks.RunCallback
import clicks.Clickables
import com.ralmetor.gpsjoystick.ui.widget.WidgetItemClickAction
import lambdas.ComposableLambdas
import layout.WidthSizeModifier
import lists.ItemScope
import runtime.UiComposer
import uikit.UiKit
import units.Fill
import units.ResourceColor

/**
 * Content for one lazy-list row. It receives scope, index, composer and changed flags as untyped
 * arguments, and captures items and color.
 */
class WidgetItemRow(
    val items: List<WidgetItem>,
    val color: ResourceColor
) : (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?) {
        val itemScope = scope as ItemScope
        val itemIndex = (index as Number).toInt()
        val uiComposer = composer as UiComposer
        val changedFlags = (changed as Number).toInt()
        // Ask the composer about the scope only when the caller left the bits under mask 6 unset.
        // Here 4 means changed and 2 means unchanged.
        val scopeFlags = if ((changedFlags and 6) == 0) {
            (if (uiComposer.changed(itemScope)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        // The index slot works the same way under mask 0x30, with 32 for changed and 16 for
        // unchanged.
        val dirty = if ((changedFlags and 0x30) == 0) {
            scopeFlags or (if (uiComposer.changed(itemIndex)) 32 else 16)
        } else {
            scopeFlags
        }
        // 146 = 2 + 16 + 128. Nothing here sets the 128 bit, so skipping needs it already present
        // in changed.
        if ((dirty and 0x93) == 146 && uiComposer.skipping) {
            uiComposer.skipToGroupEnd()
        } else {
            // itemIndex must lie within items, otherwise this throws IndexOutOfBoundsException.
            val item = items[itemIndex]
            uiComposer.startReplaceGroup(-757363350)
            val rowModifier = UiKit.height(WidthSizeModifier(Fill.INSTANCE), 48)
            // Around latitude 50 a Float step is about 4e-6 degrees, so coordinates lose precision
            // past that.
            val parameters = ActionParams.of(
                ParamPair(WidgetUi.isRouteKey, item.isRoute),
                ParamPair(WidgetUi.nameKey, item.name),
                ParamPair(WidgetUi.latKey, item.lat.toFloat()),
                ParamPair(WidgetUi.lngKey, item.lng.toFloat()),
                ParamPair(WidgetUi.altKey, item.alt.toFloat())
            )
            com.bumptech.glide.f_2.c(
                Clickables.clickable(rowModifier, RunCallback(WidgetItemClickAction::class.java, parameters)),
                0,
                1,
                ComposableLambdas.composableLambda(-1329528763, LabelContent(1, item, color), uiComposer),
                uiComposer,
                3072,
                2
            )
            // Closes the replace group opened above, so the two must stay paired.
            uiComposer.end(false)
        }
    }
}
