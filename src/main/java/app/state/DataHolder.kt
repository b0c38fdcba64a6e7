/*
 * Holds state for one of several roles, picked by kind, in two untyped slots that each method
 * casts to the type its role needs. As a reward listener, it uses a holder in secondary and an
 * optional pending Intent in primary: it records the reward, opens a time window, then replays the
 * Intent. mapFolders resolves folder names for a set of places and routes. The static addRoutes
 * and addPlaces use that map to fill a GPX document.
 */
package app.state

import app.ads2.AppSettings
import app.ads2.OverlayActions
import app.ads2.RewardListener
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.ralmetor.gpsjoystick.model.PlaceLocation
import com.ralmetor.gpsjoystick.model.Route
import com.ralmetor.gpsjoystick.service.OverlayService
import com.ralmetor.gpsjoystick.ui.main.MainActivity
import gpx.GpxDocument
import gpx.GpxRoute
import gpx.GpxWaypoint
import app.prefs.PreferenceStore
import app.ui.callbacks.MainActivityHolder
import app.data.SettingKey
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Multi-purpose holder: [kind] selects the role an instance plays,
 * [primary] and [secondary] carry the state that role needs.
 */
class DataHolder : RewardListener {

    /**
     * Each method casts primary and secondary to the types its role expects, so calling a method
     * meant for another kind throws ClassCastException.
     */
    @JvmField
    var kind: Int = 0

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * This constructor stores its secondary argument in primary and its primary argument in
     * secondary, and ignores flag.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, flag: Boolean) : this(kind, secondary, primary) // flipped
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Kind 12 keeps the given context itself in secondary and leaves primary null. Every other
     * kind starts primary as an empty list and stores the application context instead.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                this.secondary = context
                this.primary = null
            }
            else -> {
                this.primary = ArrayList<Any?>()
                this.secondary = context.applicationContext
            }
        }
    }

    /**
     * The daily reset runs before the watch count is read, so a reward on a new day counts from
     * zero plus one.
     */
    override fun onRewardGranted() {
        val callback = secondary as MainActivityHolder
        val manager: AppSettings = callback.settings
        manager.resetRewardedIntentCountIfNewDay()
        val store: PreferenceStore = manager.prefs
        val watchCount = SettingKey.REWARDED_INTENT_WATCH_COUNT
        store.put(watchCount, (store.get(watchCount, 0) as Int) + 1)
        val now = manager.getCurrentTimeMillis()
        // With a 30 minute window the value stored is now + 1,800,000 ms.
        val until: Long = manager.getRewardedIntentWindowMinutes() * 60_000L + now
        store.put(SettingKey.REWARDED_INTENT_UNTIL, until)
        // A null Intent, a null action or an action not in the walk or overlay sets records the
        // reward but triggers nothing else.
        val q1 = primary as Intent?
        val activity: MainActivity = callback.activity
        if (q1 != null) {
            val action = q1.action
            if (action != null) {
                if ("theappninjas.gpsjoystick.WALK" == action) {
                    activity.handleWalkIntent(q1)
                } else if (OverlayActions.primaryActions.contains(action) || OverlayActions.secondaryActions.contains(action)) {
                    val intent = Intent(callback.activity, OverlayService::class.java)
                    intent.action = action
                    if (q1.extras != null) {
                        // Extras are copied so the overlay service gets the same parameters as the
                        // original request.
                        intent.putExtras(q1.extras!!)
                    }
                    activity.startOverlayService(intent)
                }
            }
        }
    }

    /** A rewarded video closed without its reward, or failed: the gated action is dropped. */
    override fun onAdClosed() {
    }

    override fun onAdFailed() {
    }

    /** Looks up the names of the folders used by the given places and routes. */
    fun mapFolders(list: List<PlaceLocation>,
            list2: List<Route>): HashMap<Any?, Any?> {
        // A set collects each folder id only once and skips null ids. The returned map is keyed by
        // folder id, as addRoutes and addPlaces expect.
        val ids = HashSet<Any?>()
        for (p in list) { if (p.folderId != null) ids.add(p.folderId) }
        for (r in list2) { if (r.folderId != null) ids.add(r.folderId) }
        return app.folders.FolderPathResolver.folderPaths(secondary as app.data.FolderRepository2, ids) as HashMap<Any?, Any?>
    }

    /** Lazily creates the cache directory handle on first access. */
    fun getCacheFile(): File {
        // Only valid while secondary is a Context. The File is built on the first call, and later
        // calls return the cached instance.
        if ((primary as File?) == null) primary = File((secondary as Context).cacheDir, "volley")
        return primary as File
    }

    companion object {

        @JvmStatic
        fun addRoutes(c: GpxDocument,
                      routeList: List<Route>,
                      folders: HashMap<Any?, Any?>) {
            // Routes are appended in list order. A coordinate's altitude becomes elevation only
            // when it is non-null.
            routeList.forEach { route ->
                val points = ArrayList<GpxWaypoint>(route.coordinates.size)
                for (coordinate in route.coordinates) {
                    val i = GpxWaypoint(coordinate.latitude, coordinate.longitude)
                    if (coordinate.altitude != null) {
                        i.elevation = coordinate.altitude
                    }
                    points.add(i)
                }
                val f = GpxRoute()
                f.name = route.name
                // The route id is written only when sortOrder equals -1.
                if (route.sortOrder == -1) {
                    f.id = route.id
                }
                f.points = points
                val folderId = route.folderId
                if (folderId != null) {
                    // A folder id missing from the map adds no folder extension.
                    val str = folders[folderId] as String?
                    if (str != null) {
                        f.addExtension(str, "gpsjoystick:folder")
                    }
                }
                if (c.routes == null) {
                    c.routes = ArrayList<Any?>()
                }
                c.routes!!.add(f)
            }
        }

        @JvmStatic
        fun deleteDatabaseFile(s: String) {
            // The check ignores case, so ":MEMORY:" is skipped too. The trim treats every char up
            // to a space as blank, so a name of only control characters also returns early.
            if (s.equals(":memory:", ignoreCase = true) || s.trim { it <= ' ' }.isEmpty()) {
                return
            }
            Log.w("SupportSQLite",
                    "deleting the database file: ".plus(s))
            // A failed delete is logged and swallowed, so callers never see the exception.
            try {
                SQLiteDatabase.deleteDatabase(File(s))
            } catch (x: Exception) {
                Log.w("SupportSQLite", "delete failed: ", x)
            }
        }

        @JvmStatic
        fun addPlaces(c: GpxDocument,
                      list: List<PlaceLocation>,
                      folders: HashMap<Any?, Any?>) {
            list.forEach { placeLocation ->
                val i = GpxWaypoint(placeLocation.latitude, placeLocation.longitude)
                // Unlike routes, places copy altitude without a null check.
                i.elevation = placeLocation.altitude
                i.name = placeLocation.name
                i.address = placeLocation.address
                val folderId = placeLocation.folderId
                if (folderId != null) {
                    val str = folders[folderId] as String?
                    if (str != null) {
                        i.addExtension(str, "gpsjoystick:folder")
                    }
                }
                if (c.waypoints == null) {
                    c.waypoints = ArrayList<Any?>()
                }
                c.waypoints!!.add(i)
            }
        }
    }
}
