package com.ralmetor.gpsjoystick.ui.setup

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.setup.SetupWizardContent
import com.ralmetor.gpsjoystick.app.App

/**
 * Setup wizard screen; the step content is rendered by [SetupWizardContent].
 */
class SetupWizardActivity : ComponentActivity() {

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

        // Edge-to-edge: the content draws behind the system bars
        enableEdgeToEdge()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setUpWindow(savedInstanceState)

        // Read once per creation, so a change while this screen is open reaches the content only
        // after recreation.
        val setupCompleted = App.settings.appSettings.isSetupWizardCompleted()
        val content: @Composable () -> Unit = {
            SetupWizardContent(this, setupCompleted, 1)()
        }

        // If the content root already holds a ComposeView, only its content is replaced; the owner setup
        // and setContentView below are skipped.
        val existing = window.decorView.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ComposeView
        if (existing != null) {
            existing.setParentCompositionContext(null)
            existing.setContent(content)
            return
        }
        val composeView = ComposeView(this)
        composeView.setParentCompositionContext(null)
        composeView.setContent(content)

        // Expose this activity as the view tree's owners before attaching the compose view
        val decorView = window.decorView
        // Each owner is set only when missing, so owners already on the decor view are kept.
        if (decorView.findViewTreeLifecycleOwner() == null) {
            decorView.setViewTreeLifecycleOwner(this)
        }
        if (decorView.findViewTreeViewModelStoreOwner() == null) {
            decorView.setViewTreeViewModelStoreOwner(this)
        }
        if (decorView.findViewTreeSavedStateRegistryOwner() == null) {
            decorView.setViewTreeSavedStateRegistryOwner(this)
        }
        setContentView(
            composeView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )
    }
}
