package com.ralmetor.gpsjoystick.ui.setup

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.lifecycle.r0_2
import app.setup.SetupWizardContent
import com.bumptech.glide.d_2
import com.ralmetor.gpsjoystick.app.App
import d.m0_2
import d.n_2
import d.p_2
import d.q_2
import d.r_2
import d.s_2
import d.t_2
import d.u_2
import d.v_2
import e.f_2
import app.tasks2.a_2
import g2.j1_2
import ga.b_2

/**
 * Setup wizard screen; the step content is rendered by [SetupWizardContent].
 */
class SetupWizardActivity : n_2() {

    fun setUpWindow(savedInstanceState: Bundle?) {
        // This calls super.onCreate, so it must run exactly once, first in onCreate, before any
        // content view is set.
        super.onCreate(savedInstanceState)

        // Lock phones to portrait; larger screens keep the default orientation
        val tabletSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // Masked size values below LARGE (undefined, small, normal) are treated as phones and
        // locked to portrait.
        if (tabletSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Edge-to-edge: pick the system bar implementation for this API level
        val statusBarStyle = m0_2()
        val navigationBarStyle = m0_2()
        val decorView = window.decorView
        // A cached implementation in p_2.a skips the SDK checks; only the pre-23 fallback is
        // stored back into that cache here.
        var impl: a_2? = p_2.a
        if (impl == null) {
            val sdk = Build.VERSION.SDK_INT
            impl = if (sdk >= 30) {
                v_2()
            } else if (sdk >= 29) {
                u_2()
            } else if (sdk >= 28) {
                t_2()
            } else if (sdk >= 26) {
                s_2()
            } else if (sdk >= 23) {
                r_2()
            } else {
                val fallback = q_2()
                p_2.a = fallback
                fallback
            }
        }
        impl.F(statusBarStyle, navigationBarStyle, window, decorView, true, true)
        impl.k(window)
        d_2.P(window, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setUpWindow(savedInstanceState)

        // Read once per creation, so a change while this screen is open reaches the content only
        // after recreation.
        val setupCompleted = App.settings.preferencesManager.isSetupCompleted()
        val content: @Composable () -> Unit = {
            SetupWizardContent(this, setupCompleted)
        }

        // If the content root already holds a j1_2, only its content is replaced; the owner setup
        // and setContentView below are skipped.
        val existing = window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? j1_2
        if (existing != null) {
            existing.setParentCompositionContext(null)
            existing.setContent(content)
            return
        }
        val composeView = j1_2(this)
        composeView.setParentCompositionContext(null)
        composeView.setContent(content)

        // Expose this activity as the view tree's owners before attaching the compose view
        val decorView = window.decorView
        // Each owner is set only when missing, so owners already on the decor view are kept.
        if (r0_2.e(decorView) == null) {
            r0_2.i(decorView, this)
        }
        if (r0_2.f(decorView) == null) {
            r0_2.j(decorView, this)
        }
        if (b_2.n(decorView) == null) {
            b_2.s(decorView, this)
        }
        setContentView(composeView, f_2.a)
    }
}
