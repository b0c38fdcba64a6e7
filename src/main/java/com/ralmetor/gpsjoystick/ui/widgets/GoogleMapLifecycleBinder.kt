package com.ralmetor.gpsjoystick.ui.widgets

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.util.Log
import android.view.View
import androidx.lifecycle.r0_2
import androidx.lifecycle.w_2
import com.google.android.gms.maps.MapView

/**
 * Forwards host lifecycle and memory-pressure callbacks to a [MapView].
 */
class GoogleMapLifecycleBinder(
    private val access: MapAccess,
    private val tag: String
) : androidx.lifecycle.e_2, ComponentCallbacks2 {

    /**
     * Supplies the map view once it is ready.
     */
    interface MapAccess {
        val isReady: Boolean
        fun map(): MapView?
    }

    private var lifecycle: androidx.lifecycle.p_2? = null

    fun bind(view: View) {
        // Lifecycle forwarding needs an owner in the view tree; memory callbacks are registered
        // either way.
        r0_2.e(view)?.let { owner ->
            val lc = owner.getLifecycle()
            lifecycle = lc
            lc.a(this)
        }
        view.context.registerComponentCallbacks(this)
    }

    fun unbind(view: View) {
        lifecycle?.b(this)
        lifecycle = null
        // Exceptions from unregistering are ignored so unbind still finishes.
        try { view.context.unregisterComponentCallbacks(this) } catch (_: Exception) {}
    }

    /**
     * Only resume and pause are forwarded; the other lifecycle events are ignored here.
     */
    override fun onCreate(owner: w_2) {}
    override fun onStart(owner: w_2) {}
    override fun onResume(owner: w_2) {
        val view = readyMap() ?: return
        // Map failures are logged rather than rethrown so they never escape the host's lifecycle
        // dispatch.
        try {
            view.onResume()
        } catch (e: Exception) {
            Log.w(tag, "MapView.onResume() forward failed", e)
        }
    }
    override fun onPause(owner: w_2) {
        val view = readyMap() ?: return
        try {
            view.onPause()
        } catch (e: Exception) {
            Log.w(tag, "MapView.onPause() forward failed", e)
        }
    }
    override fun onStop(owner: w_2) {}
    override fun onDestroy(owner: w_2) {}

    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() = forwardLowMemory()

    override fun onTrimMemory(level: Int) {
        // RUNNING_LOW and every higher level (RUNNING_CRITICAL, UI_HIDDEN, BACKGROUND, MODERATE,
        // COMPLETE) count as low memory; RUNNING_MODERATE does not.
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

    private fun readyMap(): MapView? {
        // Until access reports ready, forwards are skipped and never replayed later.
        if (access.isReady) {
            return access.map()
        }
        return null
    }
}
