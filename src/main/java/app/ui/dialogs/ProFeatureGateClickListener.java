/*
 * Sends a debounced click on the feature gate dialog: action 0 runs the upgrade handler and any
 * other value runs the cancel handler. The butterknife base class does the debouncing and calls
 * doClick instead of onClick.
 */
package app.ui.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ralmetor.gpsjoystick.ui.dialog.ProFeatureGateDialogFragment;

public final class ProFeatureGateClickListener extends DebouncingOnClickListener {
    public final int action;
    public final ProFeatureGateDialogFragment fragment;
    
    public ProFeatureGateClickListener(ProFeatureGateDialogFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public final void doClick(View view) {
        switch (this.action) {
            case 0: {
                this.fragment.onUpgradeClick();
                return;
            }
            default: {
                this.fragment.onCancelClick();
                return;
            }
        }
    }
}
