package app.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The message dialog of framework fragments and activities (DialogFactory is the AndroidX one),
 * with the same argument keys. The answer goes to listener, or else to the parent fragment or
 * the activity when it implements DialogCallbacks.
 */
public class MessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String titleIdKey = DialogFactory.INT_VALUE_KEY;
    public static final String messageIdKey = DialogFactory.TITLE_RES_KEY;
    public static final String positiveButtonKey = DialogFactory.MESSAGE_RES_KEY;
    public static final String negativeButtonKey = DialogFactory.MAX_VALUE_KEY;
    public static final String ARG_TITLE = titleIdKey;
    public static final String ARG_MESSAGE = messageIdKey;
    public static final String ARG_POSITIVE_BUTTON = positiveButtonKey;

    public DialogCallbacks listener;

    public static DialogLauncher builder() {
        return new DialogLauncher(0);
    }

    public static DialogLauncher newBuilder() {
        return builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (bundle.getInt(titleIdKey) != 0) {
            builder.setTitle(bundle.getInt(titleIdKey));
        }
        if (bundle.getInt(messageIdKey) != 0) {
            builder.setMessage(bundle.getInt(messageIdKey));
        } else {
            builder.setMessage(bundle.getString(DialogFactory.SUBTITLE_KEY));
        }
        builder.setPositiveButton(bundle.getInt(positiveButtonKey, android.R.string.ok), this);
        if (bundle.getInt(negativeButtonKey) != 0) {
            builder.setNegativeButton(bundle.getInt(negativeButtonKey), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogCallbacks callbacks = getCallbacks();
        if (callbacks == null) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callbacks.onDialogConfirm(this);
        } else {
            callbacks.onDialogDismiss(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogCallbacks callbacks = getCallbacks();
        if (callbacks != null) {
            callbacks.onDialogDismiss(this);
        }
    }

    public final DialogCallbacks getCallbacks() {
        if (listener != null) {
            return listener;
        }
        if (getParentFragment() instanceof DialogCallbacks) {
            return (DialogCallbacks) getParentFragment();
        }
        if (getActivity() instanceof DialogCallbacks) {
            return (DialogCallbacks) getActivity();
        }
        return null;
    }
}
