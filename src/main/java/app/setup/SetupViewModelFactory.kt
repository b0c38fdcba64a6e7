/*
 * Builds the setup view model from a repository over the application context and the app-wide
 * analytics logger.
 */
package app.setup

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralmetor.gpsjoystick.app.App

class SetupViewModelFactory(
    val context: Context,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val app = context.applicationContext
        val repository = SetupRepository(app)
        val analytics = App.settings.analyticsLogger
        // modelClass is not checked; a SetupViewModel is returned under an unchecked cast.
        return SetupViewModel(repository, analytics) as T
    }
}
