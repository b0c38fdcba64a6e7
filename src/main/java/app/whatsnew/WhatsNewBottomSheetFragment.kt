package app.whatsnew

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.data.SettingKey
import app.state.UserTierResolver
import app.util2.AppUtils
import app.widget.WidgetNudgeHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetor.gpsjoystick.app.App
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity
import com.ralmetor.gpsjoystick.ui.upgrade.UpgradeActivity

/**
 * The what's-new sheet of the main screen's drawer. Showing it stores the app version as the last
 * one seen.
 */
class WhatsNewBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        val settings = App.settings.appSettings
        @Suppress("DEPRECATION")
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        settings.prefs.put(SettingKey.WHATS_NEW_LAST_SEEN_VERSION, versionCode)
        val isPro = UserTierResolver.isPro(UserTierResolver.getTier())
        return ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    AppUtils.WhatsNewContent(
                        isPro = isPro,
                        onFoldersCtaClick = { onFoldersCtaClick(isPro) },
                        onAddWidgetClick = { onAddWidgetClick() },
                        onDoneClick = { dismiss() },
                        onCloseClick = { dismiss() },
                    )
                }
            }
        }
    }

    /** Pro users open their favorites, where the folders are; others the upgrade screen. */
    fun onFoldersCtaClick(isPro: Boolean) {
        App.settings.analyticsLogger.logWhatsNewCtaClicked("folders", if (isPro) "pro" else "free")
        val activity = requireActivity()
        if (isPro) {
            activity.startActivity(Intent(activity, FavoritesActivity::class.java))
        } else {
            val intent = Intent(activity, UpgradeActivity::class.java)
            intent.putExtra(UpgradeActivity.EXTRA_SOURCE, "whats_new")
            activity.startActivity(intent)
        }
        dismiss()
    }

    fun onAddWidgetClick() {
        App.settings.analyticsLogger.logWhatsNewCtaClicked("widget", null)
        WidgetNudgeHelper.requestPinWidget(requireActivity())
        dismiss()
    }
}
