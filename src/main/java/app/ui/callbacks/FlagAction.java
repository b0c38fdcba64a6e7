package app.ui.callbacks;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import app.data.AdConfigRepository;
import rx.functions.Action0;

// Action carrying a flag: refreshes the ad bar, or clears the repository's in-flight request
// when its refreshing state matches the flag. {@code kind} picks which.
public final class FlagAction implements Action0 {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * target must be a MainActivity for kind 0 and an AdConfigRepository for any other kind, or
     * call throws ClassCastException.
     */
    public FlagAction(int kind, Object obj, boolean flag) {
        this.kind = kind;
        this.target = obj;
        this.flag = flag;
    }

    @Override
    public final void call() {
        int kind = this.kind;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) target;
                String facebookAction = MainActivity.SHOW_FACEBOOK_DIALOG_ACTION;
                if (flag) {
                    activity.refreshAdBar();
                }
                return;
            default:
                AdConfigRepository repository = (AdConfigRepository) target;
                // The in-flight request is cleared only when the refreshing state still equals the
                // captured flag; otherwise it is left as it is.
                if (repository.refreshing == flag) {
                    repository.inFlightRequest = null;
                    return;
                }
                return;
        }
    }
}
