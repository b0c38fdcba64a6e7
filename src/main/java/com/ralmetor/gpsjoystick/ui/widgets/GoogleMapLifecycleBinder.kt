/*
 * Relays host events to a MapView supplied through MapAccess. After bind, the view tree's
 * lifecycle delivers resume and pause, and the context's component callbacks deliver low-memory
 * signals. Each event reaches the map only while MapAccess reports it ready, and other lifecycle
 * events and configuration changes are ignored. Exceptions thrown by MapView are logged as
 * warnings and swallowed, so they never propagate into the host's callbacks. Pair bind with unbind
 * on the same view so that both registrations are removed.
 */
package com.ralmetor.gpsjoystick.ui.widgets

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.util.Log
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.gms.maps.MapView

/**
 * Forwards host lifecycle and memory-pressure callbacks to a [MapView].
 */
class GoogleMapLifecycleBinder(
    private val access: MapAccess,
    private val tag: String
) : DefaultLifecycleObserver, ComponentCallbacks2 {

    /**
     * Supplies the map view once it is ready.
     */
    interface MapAccess {
        val isReady: Boolean
        fun map(): MapView?
    }

    /**
     * Kept so unbind removes the observer from the same lifecycle; stays null when the view had no
     * lifecycle owner at bind time.
     */
    private var lifecycle: Lifecycle? = null

    fun bind(view: View) {
        view.findViewTreeLifecycleOwner()?.let { owner ->
            val lc = owner.lifecycle
            lifecycle = lc
            lc.addObserver(this)
        }
        // Registered even without a lifecycle owner, so low-memory forwarding can work without
        // lifecycle forwarding.
        view.context.registerComponentCallbacks(this)
    }

    fun unbind(view: View) {
        lifecycle?.removeObserver(this)
        lifecycle = null
        // Any exception from unregistering is ignored, so unbind finishes without throwing.
        try { view.context.unregisterComponentCallbacks(this) } catch (_: Exception) {}
    }

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {
        val view = readyMap() ?: return
        try {
            view.onResume()
        } catch (e: Exception) {
            Log.w(tag, "MapView.onResume() forward failed", e)
        }
    }
    override fun onPause(owner: LifecycleOwner) {
        val view = readyMap() ?: return
        try {
            view.onPause()
        } catch (e: Exception) {
            Log.w(tag, "MapView.onPause() forward failed", e)
        }
    }
    override fun onStop(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() = forwardLowMemory()

    override fun onTrimMemory(level: Int) {
        // Levels at or above TRIM_MEMORY_RUNNING_LOW forward, including TRIM_MEMORY_UI_HIDDEN and
        // TRIM_MEMORY_COMPLETE, while TRIM_MEMORY_RUNNING_MODERATE does not.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) forwardLowMemory()
    }

    private fun forwardLowMemory() {
        val view = readyMap() ?: return
        try {
            view.onLowMemory()
        } catch (e: Exception) {
            Log.w(tag, "MapView.onLowMemory() forward failed", e)
        }
    }

    /**
     * map() is only asked for after isReady is true, and a ready access may still return null,
     * which skips the forward.
     */
    private fun readyMap(): MapView? {
        if (access.isReady) {
            return access.map()
        }
        return null
    }
}
