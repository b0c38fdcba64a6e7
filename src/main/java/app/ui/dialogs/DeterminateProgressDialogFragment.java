/*
 * Builds a horizontal, determinate ProgressDialog from a required argument bundle, and tears down
 * the owning download dialog when the user cancels. onCreate rejects a missing bundle.
 * onCreateDialog then reads the title, message, maximum and cancelability from the keys below.
 * onCancel finds a listener on the parent fragment or the activity, stops its subscription and
 * dismisses it.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BaseDialogFragment;

import com.ralmetor.gpsjoystick.ui.dialog.custommarkers.CustomMarkersDownloadDialogFragment;

/**
 * A fragment that shows a determinate progress dialog.
 */

public class DeterminateProgressDialogFragment extends BaseDialogFragment {
    /**
     * Each key is prefixed with the class name so it is unlikely to clash with other keys in the
     * same bundle. titleKey and messageKey take priority over their resource-id counterparts.
     */
    public static final String titleIdKey = DeterminateProgressDialogFragment.class.getName() + ".titleId";
    public static final String titleKey = DeterminateProgressDialogFragment.class.getName() + ".title";
    public static final String messageIdKey = DeterminateProgressDialogFragment.class.getName() + ".messageId";
    public static final String messageKey = DeterminateProgressDialogFragment.class.getName() + ".message";
    public static final String maxKey = DeterminateProgressDialogFragment.class.getName() + ".max";
    public static final String cancelableKey = DeterminateProgressDialogFragment.class.getName() + ".cancelable";
    public static final String determinateProgressKey = DeterminateProgressDialogFragment.class.getName() + ".determinateProgressDialog";
    public ProgressDialog progressDialog;
    public DeterminateProgressListener listener;
    
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            throw new IllegalArgumentException("Cannot start Progress Dialog Fragment without arguments.");
        }
    }
    
    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(titleKey);
        // A literal title wins and the resource id is the fallback. When neither key is set,
        // getInt yields 0, which getString cannot resolve to a string.
        if (title == null) {
            title = getString(args.getInt(titleIdKey));
        }
        String message = args.getString(messageKey);
        if (message == null) {
            message = getString(args.getInt(messageIdKey));
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // A missing max key gives 0, and a missing cancelable key gives false, which are Bundle's
        // defaults.
        progressDialog.setMax(args.getInt(maxKey));
        setCancelable(args.getBoolean(cancelableKey));
        return progressDialog;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        // The listener is looked up only once and then cached, and the parent fragment is
        // preferred over the activity.
        if (listener == null) {
            // Look the listener up from the parent fragment or the activity.
            if (getParentFragment() instanceof DeterminateProgressListener) {
                listener = (DeterminateProgressListener) getParentFragment();
            } else if (getActivity() instanceof DeterminateProgressListener) {
                listener = (DeterminateProgressListener) getActivity();
            }
        }
        if (listener != null) {
            // The found listener must be a CustomMarkersDownloadDialogFragment, since it is cast
            // without a check. Its download subscription is stopped and its progressDialog
            // reference is cleared before it is dismissed.
            CustomMarkersDownloadDialogFragment cmDownloadDFrag = (CustomMarkersDownloadDialogFragment) listener;
            cmDownloadDFrag.downloadSubscription.unsubscribe();
            cmDownloadDFrag.progressDialog = null;
            // dismiss can throw once the host has saved its state, so dismissAllowingStateLoss is
            // tried next, and a second failure is ignored.
            try {
                cmDownloadDFrag.dismiss();
            } catch (Exception cmDownloadDFragD) {
                try {
                    cmDownloadDFrag.dismissAllowingStateLoss();
                } catch (Exception ex_log) {
                }
            }
        }
    }
}
