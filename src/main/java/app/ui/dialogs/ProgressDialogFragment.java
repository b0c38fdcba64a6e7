/*
 * Framework DialogFragment that shows a ProgressDialog whose message comes from a string resource
 * id in the required arguments. onCreate rejects a missing bundle before onCreateDialog reads it,
 * and cancelability is also taken from the bundle.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A fragment that shows a progress dialog.
 */

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Keys are prefixed with the class name. setMessageIdKey must hold a valid string resource id,
     * since a missing key yields 0, which getString cannot resolve.
     */
    public static final String setMessageIdKey = ProgressDialogFragment.class.getName() + ".setMessageId";
    public static final String cancelableKey = ProgressDialogFragment.class.getName() + ".cancelable";
    public static final String progressDialogKey = ProgressDialogFragment.class.getName() + ".progressDialog";

    public ProgressDialogFragment() {
    }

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
        Bundle arguments = this.getArguments();

        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(arguments.getInt(setMessageIdKey)));
        // Without cancelableKey, getBoolean returns false, so the user cannot cancel the dialog.
        setCancelable(arguments.getBoolean(cancelableKey));
        return progressDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        this.getParentFragment();
        getActivity();
    }

    public ProgressDialogFragment(int i) {
    }
}
