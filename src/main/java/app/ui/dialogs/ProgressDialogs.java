package app.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The progress dialog of AndroidX screens (ProgressDialogFragment is the framework one), shown
 * and dismissed under TAG.
 */
public class ProgressDialogs extends DialogFragment {
    public static final String TAG = ProgressDialogs.class.getName() + ".progressDialog";
    public static final String PROGRESS_DIALOG_TAG = TAG;
    public static final String MESSAGE_ID_KEY = ProgressDialogs.class.getName() + ".messageId";
    public static final String CANCELABLE_KEY = ProgressDialogs.class.getName() + ".cancelable";

    public static ProgressDialogs create(@StringRes int messageId, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt(MESSAGE_ID_KEY, messageId);
        args.putBoolean(CANCELABLE_KEY, cancelable);
        ProgressDialogs dialog = new ProgressDialogs();
        dialog.setArguments(args);
        return dialog;
    }

    public static ProgressDialogs newInstance(@StringRes int messageId, boolean cancelable) {
        return create(messageId, cancelable);
    }

    /**
     * show() throws once state is saved; then the dialog is added with state loss.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            show(fragmentManager, TAG);
        } catch (Exception e) {
            fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        }
    }

    public static void dismiss(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public static void hide(FragmentManager fragmentManager) {
        dismiss(fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(args.getInt(MESSAGE_ID_KEY)));
        setCancelable(args.getBoolean(CANCELABLE_KEY));
        return progressDialog;
    }
}
