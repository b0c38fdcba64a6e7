package app.widget

import actionhelpers.ActionParams
import actionparams.ParamKey
import android.content.Context
import android.content.Intent
import appwidget.RoundedCornerModifier
import callbacks.StartActivity
import clicks.Clickables
import com.ralmetor.gpsjoystick.R
import com.ralmetor.gpsjoystick.ui.widget.WidgetConfigActivity
import lambdas.ComposableLambdas
import layout.BoxAlignment
import layout.HeightSizeModifier
import layout.WidthSizeModifier
import recompose.ThemeRecompose
import runtime.ComposerSlots
import runtime.UiComposer
import scopes.ContentRecompose
import shared.HeaderRecompose
import shared.ItemListContent
import shared.ItemListRecompose
import shared.LabelRecompose
import shared.LogoRecompose
import shared.TextContent
import theme.ColorPalette
import uikit.UiKit
import units.AutoDimension
import units.Fill
import units.ResourceColor
import units.SizeDimension
import v4.Locals
import v4.UiModifier

/**
 * Widget composables plus the parameter keys shared with the row click action. Each show function
 * reruns only when a compared input differs or the composer cannot skip.
 */
object WidgetUi {

    /**
     * Rows put values under these keys as Boolean, String and Float, so a reader must use the same
     * names and types.
     */
    val isRouteKey = ParamKey("item_is_route")
    val nameKey = ParamKey("item_name")
    val latKey = ParamKey("item_lat")
    val lngKey = ParamKey("item_lng")
    val altKey = ParamKey("item_alt")

    /**
     * Opens and closes its own replace group, so the palette lookups stay inside one group
     * whichever branch runs.
     */
    fun resolveTheme(theme: String, composer: UiComposer): ComposeHost {
            composer.startReplaceGroup(-1078564213)
            // Only the exact strings "dark" and "light" force a fixed palette. Any other value
            // follows the current theme.
            val ids = when (theme) {
                    "dark" ->
                            ResolvedThemeColorIds(
                                    R.color.widget_forced_dark_surface,
                                    R.color.widget_forced_dark_on_surface,
                                    R.color.widget_forced_dark_on_surface_variant,
                                    R.color.widget_forced_dark_green,
                                    R.color.widget_forced_dark_pill_active_bg
                            )
                    "light" ->
                            ResolvedThemeColorIds(
                                    R.color.widget_forced_light_surface,
                                    R.color.widget_forced_light_on_surface,
                                    R.color.widget_forced_light_on_surface_variant,
                                    R.color.widget_forced_light_green,
                                    R.color.widget_forced_light_pill_active_bg
                            )
                    else -> null
            }
            val host = if (ids != null) {
                    ComposeHost(
                            surfaceBg = ResourceColor(ids.surfaceId),
                            onSurface = ResourceColor(ids.onSurfaceId),
                            onSurfaceVariant = ResourceColor(ids.onSurfaceVariantId),
                            green = ResourceColor(ids.greenId),
                            pillActiveBg = ResourceColor(ids.pillActiveBgId)
                    )
            } else {
                    // Without a forced theme the surface colours come from the current theme palette
                    val colorsLocal = Locals.colors
                    val surface = (composer.consume(colorsLocal) as ColorPalette).surface
                    val onSurface = (composer.consume(colorsLocal) as ColorPalette).onSurface
                    val onSurfaceVariant = (composer.consume(colorsLocal) as ColorPalette).onSurfaceVariant
                    // Here only the three surface colours track the palette. Green and the active
                    // pill background stay fixed resources.
                    ComposeHost(
                            surfaceBg = surface,
                            onSurface = onSurface,
                            onSurfaceVariant = onSurfaceVariant,
                            green = ResourceColor(R.color.widget_green),
                            pillActiveBg = ResourceColor(R.color.widget_pill_active_bg)
                    )
            }
            composer.end(false)
            return host
    }

    fun isNightMode(): Boolean =
            app.state.UserTierResolver.getTier() == 3

    /**
     * Draws a full-width divider one unit high in the theme's green.
     */
    fun showBackground(
            state: ComposeHost,
            composer: UiComposer,
            changed: Int
    ) {
        composer.startRestartGroup(-1779459649)
        // (2 or changed) and 3 == 2 means state is the same instance and bit 0 is clear, so the
        // group may be skipped.
        if ((((if (composer.changedInstance(state)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            com.bumptech.glide.c_2.d(
                com.bumptech.glide.c_2.k(UiKit.height(WidthSizeModifier(Fill.INSTANCE), 1), state.green),
                null,
                DividerContent.INSTANCE,
                composer,
                384,
                2
            )
        }
        // The restart block reruns this with the same state and caller flags when the scope is
        // invalidated.
        composer.endRestartGroup()?.updateBlock = ThemeRecompose(state, changed)
    }

    /**
     * A row 52 high holding the content body. Context, widget id, route flag and colours are all
     * compared before rerunning.
     */
    fun showContent(
            context: Context,
            appWidgetId: Int,
            isRoutes: Boolean,
            state: ComposeHost,
            composer: UiComposer,
            changed: Int
    ) {
        composer.startRestartGroup(2136613272)
        val dirty = (if (composer.changedInstance(context)) 4 else 2) or
                changed or
                (if (composer.changed(appWidgetId)) 32 else 16) or
                (if (composer.changed(isRoutes)) 256 else 128) or
                (if (composer.changedInstance(state)) 2048 else 1024)
        // Skipping needs bit 0 clear and all four slots unchanged: 2 + 16 + 128 + 1024 = 1170
        // under mask 0x493.
        if ((dirty and 0x493) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            com.bumptech.glide.f_2.c(
                com.bumptech.glide.e_2.Q(UiKit.height(WidthSizeModifier(Fill.INSTANCE), 52), 12),
                0,
                1,
                ComposableLambdas.composableLambda(157960116, ContentBody(context, state, isRoutes, appWidgetId), composer),
                composer,
                3072,
                2
            )
        }
        composer.endRestartGroup()?.updateBlock = ContentRecompose(appWidgetId, changed, context, state, isRoutes)
    }

    /**
     * Tapping anywhere in the filled area, not only the text, opens the config screen. The title
     * depends on isRoutes.
     */
    fun showEmptyState(
            context: Context,
            appWidgetId: Int,
            isRoutes: Boolean,
            modifier: UiModifier,
            state: ComposeHost,
            composer: UiComposer,
            changed: Int
    ) {
        composer.startRestartGroup(1104127766)
        val dirty = changed or
                (if (composer.changedInstance(context)) 4 else 2) or
                (if (composer.changed(appWidgetId)) 32 else 16) or
                (if (composer.changed(isRoutes)) 256 else 128) or
                (if (composer.changed(modifier)) 2048 else 1024) or
                (if (composer.changedInstance(state)) 16384 else 8192)
        // Mask 0x2493 checks bit 0 plus five slots. 9362 = 2 + 16 + 128 + 1024 + 8192, which is
        // the value when every input is unchanged.
        if ((dirty and 0x2493) == 9362 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val titleRes = if (isRoutes) R.string.widget_empty_routes_title else R.string.widget_empty_title
            val fillModifier = modifier.then(WidthSizeModifier(Fill.INSTANCE))
            val intent = Intent(context, WidgetConfigActivity::class.java)
            // NEW_TASK is required when starting an activity from a non-activity context such as a
            // widget. SINGLE_TOP reuses the config screen if it is already on top.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // "appWidgetId" is the same string as AppWidgetManager.EXTRA_APPWIDGET_ID, so the
            // config activity can read it with that constant.
            intent.putExtra("appWidgetId", appWidgetId)
            com.bumptech.glide.d_2.b(
                Clickables.clickable(fillModifier, StartActivity(intent, ActionParams.of())),
                1,
                1,
                ComposableLambdas.composableLambda(1758090892, EmptyStateContent(state, context, titleRes), composer),
                composer,
                3072,
                0
            )
        }
        composer.endRestartGroup()?.updateBlock =
            EmptyStateRestart(context, appWidgetId, isRoutes, modifier, state, changed)
    }

    fun showHeader(
        isRoutes: Boolean,
        state: ComposeHost,
        composer: UiComposer,
        changed: Int
    ) {
        composer.startRestartGroup(1932000049)
        val dirty = (if (composer.changed(isRoutes)) 4 else 2) or
                changed or
                (if (composer.changedInstance(state)) 32 else 16)
        // 18 = 2 (isRoutes unchanged) + 16 (state unchanged), and mask 0x13 also needs bit 0
        // clear.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            com.bumptech.glide.f_2.c(
                com.bumptech.glide.e_2.Q(UiKit.height(WidthSizeModifier(Fill.INSTANCE), 44), 16),
                1,
                1,
                ComposableLambdas.composableLambda(-1976419179, HeaderContent(isRoutes, state), composer),
                composer,
                3072,
                0
            )
        }
        composer.endRestartGroup()?.updateBlock = HeaderRecompose(isRoutes, state, changed, 3)
    }

    /**
     * Lazy column of the given items. Context is only carried into the restart block.
     */
    fun showItemList(
        context: Context,
        items: List<WidgetItem>,
        modifier: UiModifier,
        color: ResourceColor,
        composer: UiComposer,
        changed: Int
    ) {
        composer.startRestartGroup(-1101515175)
        val dirty = (if (composer.changedInstance(items)) 32 else 16) or
                changed or
                (if (composer.changed(modifier)) 256 else 128) or
                (if (composer.changedInstance(color)) 2048 else 1024)
        // 1168 = 16 + 128 + 1024 means items, modifier and color are all unchanged and bit 0 is
        // clear.
        if ((dirty and 0x491) == 1168 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(1352022017)
            // The list content is rebuilt only when items or color is reported changed, or when
            // nothing has been remembered yet.
            val invalid = composer.changedInstance(items) or composer.changedInstance(color)
            var content = composer.rememberedValue()
            if (invalid || content === ComposerSlots.EMPTY) {
                content = ItemListContent(2, items, color)
                composer.updateRememberedValue(content)
            }
            val listContent = content as Function1<*, *>
            composer.end(false)
            // Moves the modifier slot down to the first slot. A changed modifier gives 256, and
            // (256 shr 6) and 0xe = 4.
            UiKit.lazyColumn(modifier, listContent, composer, (dirty shr 6) and 0xe)
        }
        composer.endRestartGroup()?.updateBlock = ItemListRecompose(context, items, modifier, color, changed)
    }

    fun showStatusText(
        context: Context,
        isActive: Boolean,
        state: ComposeHost,
        composer: UiComposer,
        changed: Int
    ) {
        composer.startRestartGroup(659177555)
        val dirty = (if (composer.changedInstance(context)) 4 else 2) or
                changed or
                (if (composer.changed(isActive)) 32 else 16) or
                (if (composer.changedInstance(state)) 256 else 128)
        // 146 = 2 + 16 + 128: context, isActive and state are all unchanged, with bit 0 clear.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Active picks the green colour and the active string. Idle picks the muted variant
            // colour and the idle string.
            val color = if (isActive) state.green else state.onSurfaceVariant
            val text = if (isActive) {
                context.getString(R.string.widget_status_active)
            } else {
                context.getString(R.string.widget_status_idle)
            }
            com.bumptech.glide.f_2.c(
                null,
                0,
                1,
                ComposableLambdas.composableLambda(1844006767, LabelContent(0, color, text), composer),
                composer,
                3072,
                3
            )
        }
        composer.endRestartGroup()?.updateBlock = ContextRestart(changed, 1, context, state, isActive)
    }

    /**
     * Full-width button 48 high. It uses the same three-slot skip rule as showStatusText.
     */
    fun showButton(
            context: Context,
            isRoutes: Boolean,
            state: ComposeHost,
            composer: UiComposer,
            changed: Int
    ) {
        composer.startRestartGroup(621522260)
        val dirty = (if (composer.changedInstance(context)) 4 else 2) or
                changed or
                (if (composer.changed(isRoutes)) 32 else 16) or
                (if (composer.changedInstance(state)) 256 else 128)
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            com.bumptech.glide.f_2.c(
                com.bumptech.glide.e_2.Q(UiKit.height(WidthSizeModifier(Fill.INSTANCE), 48), 16),
                1,
                1,
                ComposableLambdas.composableLambda(-587183432, ButtonContent(context, isRoutes, state), composer),
                composer,
                3072,
                0
            )
        }
        composer.endRestartGroup()?.updateBlock = ContextRestart(changed, 0, context, state, isRoutes)
    }

    /**
     * The foreground is activeColor when active, otherwise colorOverride. The background is always
     * the inactive pill resource.
     */
    fun showPill(
            color: Int,
            isActive: Boolean,
            activeColor: Int,
            modifier: UiModifier,
            colorOverride: ResourceColor,
            composer: UiComposer,
            changed: Int
    ) {
        composer.startRestartGroup(-961820013)
        val dirty = (if (composer.changed(isActive)) 32 else 16) or
                changed or
                (if (composer.changed(modifier)) 2048 else 1024) or
                (if (composer.changedInstance(colorOverride)) 16384 else 8192)
        // Composer checks set only 16, 1024 and 8192 here. The 2 and 128 inside 9362 must come
        // from changed.
        if ((dirty and 0x2493) == 9362 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val fg: ResourceColor = if (isActive) ResourceColor(activeColor) else colorOverride
            val bg = ResourceColor(R.color.widget_pill_inactive_bg)
            val content = ComposableLambdas.composableLambda(24871925, PillContent(bg, color, fg), composer)
            // (dirty shr 9) and 0xe moves the modifier slot to the first slot, so a changed
            // modifier gives 2048 shr 9 = 4.
            com.bumptech.glide.c_2.d(
                modifier,
                BoxAlignment.center,
                content,
                composer,
                ((dirty shr 9) and 0xe) or 0x180,
                0
            )
        }
        composer.endRestartGroup()?.updateBlock =
            PillRestart(color, isActive, activeColor, modifier, colorOverride, changed)
    }

    /**
     * Fills both dimensions with the surface colour, with corners sized by AutoDimension.
     */
    fun showLogo(context: Context, state: ComposeHost, composer: UiComposer, changed: Int) {
        composer.startRestartGroup(-1145994047)
        val dirty = (if (composer.changedInstance(context)) 4 else 2) or
                changed or
                (if (composer.changedInstance(state)) 32 else 16)
        // 18 = 2 + 16, meaning context and state are unchanged and bit 0 is clear.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val fill = Fill.INSTANCE
            com.bumptech.glide.d_2.b(
                com.bumptech.glide.c_2.k(WidthSizeModifier(fill).then(HeightSizeModifier(fill)), state.surfaceBg)
                    .then(RoundedCornerModifier(AutoDimension())),
                0,
                0,
                ComposableLambdas.composableLambda(1871727755, LogoContent(state, context), composer),
                composer,
                3072,
                6
            )
        }
        composer.endRestartGroup()?.updateBlock = LogoRecompose(context, changed, 6, state)
    }

    /**
     * Pill-shaped label 36 high with corner radius 50. Active uses the active pill background and
     * green, inactive uses the fixed inactive resource and the muted variant colour.
     */
    fun showLabel(
            text: String,
            isActive: Boolean,
            modifier: UiModifier,
            state: ComposeHost,
            composer: UiComposer,
            changed: Int
    ) {
        composer.startRestartGroup(-2121844782)
        val dirty = changed or
                (if (composer.changed(text)) 4 else 2) or
                (if (composer.changed(isActive)) 32 else 16) or
                (if (composer.changed(modifier)) 256 else 128) or
                (if (composer.changedInstance(state)) 2048 else 1024)
        // 1170 = 2 + 16 + 128 + 1024, meaning text, isActive, modifier and state are all
        // unchanged.
        if ((dirty and 0x493) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val bg: ResourceColor = if (isActive) {
                    state.pillActiveBg
            }
            else { ResourceColor(R.color.widget_pill_inactive_bg) }
            val fg: ResourceColor = if (isActive) {
                    state.green
            }
            else { state.onSurfaceVariant }
            val pillMod = com.bumptech.glide.c_2.k(UiKit.height(modifier, 36), bg)
            val radius = SizeDimension(50)
            val roundedMod = pillMod.then(RoundedCornerModifier(radius))
            val content = ComposableLambdas.composableLambda(-1504058956, TextContent(2, text, fg), composer)
            com.bumptech.glide.c_2.d(roundedMod, BoxAlignment.center, content, composer, 384, 0)
        }
        composer.endRestartGroup()?.updateBlock = LabelRecompose(text, isActive, modifier, state, changed)
    }
}
