package widgetupdate

import androidx.datastore.preferences.core.MutablePreferences
import app.ads2.AppSettings
import app.data.SettingKey
import app.widget.RoutesAppWidget
import app.widget.WidgetUi
import com.ralmetor.gpsjoystick.app.App
import io.realm.Realm

/**
 * What a widget refresh reads: the per-widget settings and the database. The providers are asked
 * at each use, so a refresh sees the current settings and opens its own Realm.
 */
class WidgetStateWriter(
    val settingsProvider: () -> AppSettings = { App.settings.appSettings },
    val realmProvider: () -> Realm = { Realm.getDefaultInstance() },
) {

    /** Writes one widget's state: theme, grouping, its items JSON, the spoofing flag, and a new revision. */
    fun writeTo(prefs: MutablePreferences, widgetId: Int, json: String) {
        val themeKey = RoutesAppWidget.widgetThemeKey
        val writer = this
        val theme = writer.settingsProvider().prefs
          .get(SettingKey.WIDGET_THEME, widgetId.toString(), "material_you") as String
        // When customization is disabled, the theme is always "material_you" whatever is stored.
        // The stored value is also read with "material_you" as its default.
        prefs.set(themeKey, if (WidgetUi.isCustomizationEnabled()) theme else "material_you")
        val flagKey = RoutesAppWidget.groupByTypeKey
        val flag = writer.settingsProvider().isWidgetGroupedByType(widgetId)
        // The flag is stored as false whenever customization is disabled, regardless of the
        // per-widget setting.
        prefs.set(flagKey, if (!WidgetUi.isCustomizationEnabled()) false else flag)
        prefs.set(RoutesAppWidget.itemsKey, json)
        val spoofActiveKey = RoutesAppWidget.spoofingKey
        val spoofActive = writer.settingsProvider().prefs
          .get(SettingKey.SPOOF_ACTIVE, false) as Boolean
        prefs.set(spoofActiveKey, spoofActive)
        prefs.set(RoutesAppWidget.initializedKey, true)
        val updateCountKey = RoutesAppWidget.revisionKey
        val count = prefs.get(updateCountKey) as Int?
        prefs.set(updateCountKey, (count ?: 0) + 1)
    }
}
