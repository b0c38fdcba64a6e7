package privacylisteners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.privacy.PrivacyActivity;

/**
 * The privacy screen's buttons: 0 view in browser, 1 reject, 2 accept.
 */
public final class PrivacyClickListener extends DebouncingOnClickListener {
    private final PrivacyActivity target;
    private final int kind;

    public PrivacyClickListener(PrivacyActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void doClick(View v) {
        switch (kind) {
            case 0: target.onViewInBrowserClick(); break;
            case 1: target.onRejectClick(); break;
            default: target.onAcceptClick(); break;
        }
    }
}
