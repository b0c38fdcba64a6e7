/*
 * Builds the pieces of the Glance widget: header, tabs, item list, empty state, status text,
 * buttons, labels and pills. Each piece is coloured from a WidgetColorPalette that resolveTheme
 * builds and that callers pass down. Taps either start an activity through an Intent or, for list
 * rows, run a callback carrying the item values under the five keys declared here. showContent,
 * showEmptyState, showHeader and showTabs set only the outer layout, sizes and click targets, and
 * take their inner content from AddButtonRow, EmptyStateContent and TabsContent.
 */
package app.widget

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.state.UserTierResolver
import com.ralmetor.gpsjoystick.R
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity
import com.ralmetor.gpsjoystick.ui.widget.WidgetConfigActivity

/**
 * Widget composables plus the parameter keys shared with the row click action.
 */
object WidgetUi {

    /**
     * WidgetItemRow writes these keys and the click action must read the same names and types, so
     * lat, lng and alt travel as Float.
     */
    val isRouteKey = ActionParameters.Key<Boolean>("item_is_route")
    val nameKey = ActionParameters.Key<String>("item_name")
    val latKey = ActionParameters.Key<Float>("item_lat")
    val lngKey = ActionParameters.Key<Float>("item_lng")
    val altKey = ActionParameters.Key<Float>("item_alt")

    /**
     * "dark" and "light" force fixed colour resources. Any other value, the empty string included,
     * follows the Glance theme. This must run inside composition because the fallback reads
     * GlanceTheme.colors.
     */
    @Composable
    @JvmStatic
    fun resolveTheme(theme: String): WidgetColorPalette {
        // Holds five colour resource ids in the order surface, onSurface, onSurfaceVariant, green,
        // pillActiveBg, the same order the palette takes in both branches.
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
        return if (ids != null) {
            WidgetColorPalette(
                ColorProvider(ids.surfaceRes),
                ColorProvider(ids.onSurfaceRes),
                ColorProvider(ids.onSurfaceVariantRes),
                ColorProvider(ids.greenRes),
                ColorProvider(ids.pillActiveBgRes)
            )
        } else {
            // Without a forced theme the surface colours come from the current theme palette
            val colors = GlanceTheme.colors
            // Only the three surface roles follow the theme; green and the active pill background
            // still come from the app's own colour resources.
            WidgetColorPalette(
                colors.surface,
                colors.onSurface,
                colors.onSurfaceVariant,
                ColorProvider(R.color.widget_green),
                ColorProvider(R.color.widget_pill_active_bg)
            )
        }
    }

    /** True for the pro tier, which may fill the widget with up to 100 items. */
    @JvmStatic
    fun isNightMode(): Boolean =
        UserTierResolver.getTier() == UserTierResolver.PRO

    /** True for the pro tier, which may choose the widget theme and group by type. */
    @JvmStatic
    fun isCustomizationEnabled(): Boolean = isNightMode()

    @Composable
    @JvmStatic
    fun showBackground(state: WidgetColorPalette) {
        Box(GlanceModifier.fillMaxWidth().height(1.dp).background(state.green)) {}
    }

    /**
     * A row 52 high holding the logo, the title with the tabs, and the add button.
     */
    @Composable
    @JvmStatic
    fun showContent(context: Context, appWidgetId: Int, isRoutes: Boolean, state: WidgetColorPalette) {
        // This row sets only the size and padding; its content, and any clicks, come from
        // AddButtonRow, which receives the widget id.
        Row(
            modifier = GlanceModifier.fillMaxWidth().height(52.dp).padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AddButtonRow(context, state, isRoutes, appWidgetId)
        }
    }

    @Composable
    @JvmStatic
    fun showEmptyState(
        context: Context,
        appWidgetId: Int,
        isRoutes: Boolean,
        modifier: GlanceModifier,
        state: WidgetColorPalette,
    ) {
        // The routes tab gets its own empty-state title; every other case uses the favorites
        // title.
        val titleRes = if (isRoutes) R.string.widget_empty_routes_title else R.string.widget_empty_title
        val fillModifier = modifier.fillMaxWidth()
        // Tapping the empty area opens WidgetConfigActivity for this widget, passing the id as the
        // "appWidgetId" extra. NEW_TASK lets the activity start from a context outside any
        // activity, and SINGLE_TOP reuses the activity if it is already on top.
        val intent = Intent(context, WidgetConfigActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("appWidgetId", appWidgetId)
        // The click is on the whole column, so a tap anywhere inside the caller's modifier area
        // opens the configuration screen.
        Column(
            modifier = fillModifier.clickable(actionStartActivity(intent, actionParametersOf())),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            EmptyStateContent(state, context, titleRes)
        }
    }

    /** A header 44 high: the two tabs, the selected one highlighted. */
    @Composable
    @JvmStatic
    fun showHeader(isRoutes: Boolean, state: WidgetColorPalette) {
        Row(
            modifier = GlanceModifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Takes the context from Glance composition rather than from a parameter, unlike
            // showTabs.
            TabsContent(androidx.glance.LocalContext.current, state, isRoutes)
        }
    }

    /** The favorites and routes tabs in one row. */
    @Composable
    @JvmStatic
    fun showTabs(context: Context, showRoutes: Boolean, state: WidgetColorPalette) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TabsContent(context, state, showRoutes)
        }
    }

    /**
     * Lazy column of the given items. Context is only carried for the caller.
     */
    @Composable
    @JvmStatic
    fun showItemList(context: Context, items: List<WidgetItem>, modifier: GlanceModifier, color: ColorProvider) {
        // Makes a new WidgetItemRow for each index; an empty list leaves the column blank.
        LazyColumn(modifier) {
            items(items.size) { index -> WidgetItemRow(items, color)(index) }
        }
    }

    @Composable
    @JvmStatic
    fun showStatusText(context: Context, isActive: Boolean, state: WidgetColorPalette) {
        // Active shows the active string in green; otherwise the idle string appears in
        // onSurfaceVariant.
        val color = if (isActive) state.green else state.onSurfaceVariant
        val text = if (isActive) {
            context.getString(R.string.widget_status_active)
        } else {
            context.getString(R.string.widget_status_idle)
        }
        Row(modifier = GlanceModifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = text, style = TextStyle(color = color, fontSize = 12.sp, fontWeight = FontWeight.Medium))
        }
    }

    /**
     * Full-width button 48 high that opens the app's favorites or routes list.
     */
    @Composable
    @JvmStatic
    fun showButton(context: Context, isRoutes: Boolean, state: WidgetColorPalette) {
        // One isRoutes flag picks both the target activity and its label, so the two always match.
        val target = if (isRoutes) RoutesActivity::class.java else FavoritesActivity::class.java
        // NEW_TASK lets the activity start from the widget host, outside any existing activity
        // task.
        val intent = Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val label = context.getString(if (isRoutes) R.string.navigation_item_routes else R.string.navigation_item_favorites)
        Row(
            modifier = GlanceModifier.fillMaxWidth().height(48.dp).padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // isActive is true, so the label gets the active pill background and green text. The
            // click is on the label, not on the row around it, so the 6 dp vertical padding is not
            // tappable.
            showLabel(label, true, GlanceModifier.fillMaxWidth().clickable(actionStartActivity(intent)), state)
        }
    }

    /**
     * Shows the drawable resource passed as color as a 20 dp icon in a box with round ends. The
     * background is always the inactive pill colour; only the tint changes, using the activeColor
     * resource when active and colorOverride otherwise.
     */
    @Composable
    @JvmStatic
    fun showPill(color: Int, isActive: Boolean, activeColor: Int, modifier: GlanceModifier, colorOverride: ColorProvider) {
        val fg: ColorProvider = if (isActive) ColorProvider(activeColor) else colorOverride
        val bg = ColorProvider(R.color.widget_pill_inactive_bg)
        Box(modifier = modifier.background(bg).cornerRadius(50.dp), contentAlignment = Alignment.Center) {
            Image(ImageProvider(color), null, GlanceModifier.size(20.dp), colorFilter = ColorFilter.tint(fg))
        }
    }

    /**
     * Fills both dimensions with the surface colour: the app icon on the widget background, shown
     * before the widget has its items.
     */
    @Composable
    @JvmStatic
    fun showLogo(context: Context, state: WidgetColorPalette) {
        // Centres the 48 dp launcher icon in a surface-coloured box with 16 dp rounded corners,
        // using the app name as the content description.
        Box(
            modifier = GlanceModifier.fillMaxSize().background(state.surface).cornerRadius(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(ImageProvider(R.mipmap.ic_launcher), context.getString(R.string.app_name), GlanceModifier.size(48.dp))
        }
    }

    /**
     * Label 36 dp high whose 50 dp corner radius is more than half its height, which gives fully
     * round ends. Active labels use pillActiveBg with green text; inactive labels use a fixed
     * inactive background resource with onSurfaceVariant text.
     */
    @Composable
    @JvmStatic
    fun showLabel(text: String, isActive: Boolean, modifier: GlanceModifier, state: WidgetColorPalette) {
        val bg: ColorProvider = if (isActive) {
            state.pillActiveBg
        } else {
            ColorProvider(R.color.widget_pill_inactive_bg)
        }
        val fg: ColorProvider = if (isActive) {
            state.green
        } else {
            state.onSurfaceVariant
        }
        Box(
            modifier = modifier.height(36.dp).background(bg).cornerRadius(50.dp).padding(horizontal = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = text, style = TextStyle(color = fg, fontSize = 12.sp, fontWeight = FontWeight.Bold), maxLines = 1)
        }
    }
}
