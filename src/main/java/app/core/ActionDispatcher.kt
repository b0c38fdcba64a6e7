/*
 * Bundles a navigation drawer handler, a privacy-mode entry source, a purchase-query callback and
 * an analytics relay in one class. The integer kind fixed at construction selects the behaviour,
 * and target holds the object each callback works on. Each callback casts target to the type it
 * expects. The drawer path closes the drawer, updates the checked item, then starts an activity,
 * shows a dialog or logs an event for the tapped item.
 */
package app.core

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import app.ads2.AnalyticsLogger
import app.ads2.PurchaseValidator
import app.billing.PurchaseQueryCallback
import app.drawer.DrawerItemListener
import app.state.PrivacyModeEntry
import app.state.PrivacyModeListener
import app.ui.dialogs.DialogLauncher
import app.whatsnew.WhatsNewBottomSheetFragment
import app.widget.WidgetNudgeHelper
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.ralmetor.gpsjoystick.R
import com.ralmetor.gpsjoystick.ui.about.AboutActivity
import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity
import com.ralmetor.gpsjoystick.ui.main.MainActivity
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity
import com.ralmetor.gpsjoystick.ui.dialog.RateUsDialogFragment
import com.ralmetor.gpsjoystick.ui.routes.RoutesActivity
import com.ralmetor.gpsjoystick.ui.settings.SettingsActivity
import com.ralmetor.gpsjoystick.ui.setup.SetupWizardActivity
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity
import ui.dialog.MessageDialogs
import java.util.ArrayList

// `kind` selects which of the bundled behaviours an instance provides; `target` holds its state.
class ActionDispatcher : PrivacyModeListener, PurchaseQueryCallback,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Chosen once per instance; only kinds 7 and 18 are tested directly in the code here.
     */
    val kind: Int

    /**
     * Read under a different type depending on the callback, so a target of the wrong type throws
     * ClassCastException when that callback runs.
     */
    var target: Any? = null

    /**
     * The flag is not stored, and target stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 7 starts with a new Gson as its target; any other kind starts with a null target.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> target = Gson()
        }
    }

    /**
     * The index is not consulted; the target itself is returned, or null if none was set.
     */
    override fun get(index: Int): PrivacyModeEntry? {
        return target as PrivacyModeEntry?
    }

    /**
     * Takes the bundle first and the event name second, then passes them to FirebaseAnalytics in
     * name, bundle order.
     */
    fun logEvent(bundle: Bundle?, event: String?) {
        (target as FirebaseAnalytics).logEvent(event, bundle)
    }

    override fun onQuerySucceeded(purchasesList: ArrayList<*>?) {
        PurchaseValidator.handlePurchaseTokens(target as PurchaseValidator, purchasesList)
    }

    /**
     * A failed query reaches the same handler with a null list, so the validator deals with
     * success and failure in one place.
     */
    override fun onQueryFailed() {
        PurchaseValidator.handlePurchaseTokens(target as PurchaseValidator, null)
    }

    /**
     * Reports every result as unhandled.
     */
    fun onResultReceived(requestCode: Int, resultCode: Int, data: Bundle?): Boolean = false

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Kind 18 declines every item and leaves the selection unchanged.
        when (kind) {
            18 -> {
                return false
            }
            else -> {
                // The previously checked item is unchecked and the tapped item is remembered
                // before the item is acted on.
                val activity = (target as DrawerItemListener).activity
                activity.drawer().close()
                activity.menuItem?.setChecked(false)
                activity.menuItem = item
                if (item.itemId == R.id.navigation_item_about) {
                    activity.startActivity(Intent(activity, AboutActivity::class.java))
                } else if (item.itemId == R.id.navigation_item_whats_new) {
                    val fm = activity.supportFragmentManager
                    // Showing a fragment after state is saved throws IllegalStateException. The
                    // tag lookup stops repeated taps from stacking duplicate sheets.
                    if (!fm.isStateSaved() &&
                        fm.findFragmentByTag("WhatsNewBottomSheetFragment") == null) {
                        WhatsNewBottomSheetFragment().show(
                            fm,
                            "WhatsNewBottomSheetFragment",
                        )
                    }
                    return false
                } else if (item.itemId == R.id.navigation_item_gpx) {
                    val fragment: DialogLauncher = SelectDialogFragment.newLauncher()
                    fragment.putSelectTitleRes(R.string.import_text)
                    fragment.putSelectMessageRes(R.string.export)
                    fragment.tag = MainActivity.GPX_DIALOG_TAG
                    fragment.showSelectDialog(activity.supportFragmentManager)
                } else if (item.itemId == R.id.navigation_item_favorites) {
                    // Request codes 1, 2, 4 and 5 let the activity's result handling tell the
                    // favorites, routes, upgrade and settings screens apart.
                    activity.startActivityForResult(Intent(activity, FavoritesActivity::class.java), 1)
                } else if (item.itemId == R.id.navigation_item_markers) {
                    activity.startActivity(Intent(activity, MarkerTypesActivity::class.java))
                } else if (item.itemId == R.id.navigation_item_routes) {
                    activity.startActivityForResult(Intent(activity, RoutesActivity::class.java), 2)
                } else if (item.itemId == R.id.navigation_item_setup) {
                    activity.startActivity(Intent(activity, SetupWizardActivity::class.java))
                } else if (item.itemId == R.id.navigation_item_widget) {
                    WidgetNudgeHelper.requestPinWidget(activity)
                    return false
                } else if (item.itemId == R.id.navigation_item_settings) {
                    activity.startActivityForResult(Intent(activity, SettingsActivity::class.java), 5)
                } else if (item.itemId == R.id.navigation_item_rate) {
                    RateUsDialogFragment().show(activity.supportFragmentManager, RateUsDialogFragment::class.java.name)
                } else if (item.itemId == R.id.navigation_item_unlock_more) {
                    val logger: AnalyticsLogger = activity.analytics
                    val bundle = Bundle()
                    bundle.putString("source", "drawer")
                    logger.analytics.logEvent(bundle, "unlock_more_clicked")
                    // If no app can open the link, startActivity throws and an error dialog is
                    // shown instead.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.download_link)))
                        // Starts the viewer in its own task, apart from this app's back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    } catch (_: Exception) {
                        MessageDialogs.showError(R.string.sorry_unknown_error, activity.supportFragmentManager)
                    }
                } else if (item.itemId == R.id.navigation_item_remove_ads) {
                    val ads = activity.drawer()
                    ads.close()
                    val upgradeIntent = Intent(activity, UpgradeActivity::class.java)
                    upgradeIntent.putExtra("extra_source", "drawer")
                    activity.startActivityForResult(upgradeIntent, 4)
                } else if (item.itemId == R.id.navigation_item_home) {
                    // Only the home item returns true, so only it is shown as the selected item;
                    // every other branch returns false.
                    return true
                }
                return false
            }
        }
    }

}
