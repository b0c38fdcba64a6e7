/*
 * Click handler that either just closes the setup wizard, or records setup as completed and then
 * opens the main screen before closing the wizard.
 */
package app.setup;

import android.content.Intent;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;
import com.ralmetor.gpsjoystick.ui.setup.SetupWizardActivity;

import app.data.SettingKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetupFinishAction implements Function0<Unit> {
    public final boolean finishOnly;
    public final SetupWizardActivity activity;

    public SetupFinishAction(boolean finishOnly, SetupWizardActivity activity) {
        this.finishOnly = finishOnly;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        boolean finishOnly = this.finishOnly;
        SetupWizardActivity activity = this.activity;
        // With finishOnly set, the completion setting is left as it was and no other activity is
        // started.
        if (finishOnly) {
            activity.finish();
        } else {
            // The completed flag is written to the app settings before the main screen is
            // requested. finish comes after startActivity.
            App.settings.getAppSettings().prefs.put(SettingKey.SETUP_WIZARD_COMPLETED, Boolean.TRUE);
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(67108864);
            activity.startActivity(intent);
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
