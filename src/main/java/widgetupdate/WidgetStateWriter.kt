package widgetupdate

import app.ads2.AppSettings
import com.ralmetor.gpsjoystick.app.App
import io.realm.Realm

/**
 * What a widget refresh reads: the per-widget settings and the database. The providers are asked
 * at each use, so a refresh sees the current settings and opens its own Realm.
 */
class WidgetStateWriter(
    val settingsProvider: () -> AppSettings = { App.settings.appSettings },
    val realmProvider: () -> Realm = { Realm.getDefaultInstance() },
)
