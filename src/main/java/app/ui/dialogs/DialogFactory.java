package app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Message dialog with a title, a message and up to two buttons, built by DialogLauncher. The
 * positive button reports onDialogConfirm, the negative button and a cancel report
 * onDialogDismiss, to the parent fragment or else the activity.
 */
public class DialogFactory extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String INT_VALUE_KEY = DialogFactory.class.getName() + ".titleId";
    public static final String TITLE_RES_KEY = DialogFactory.class.getName() + ".messageId";
    public static final String SUBTITLE_KEY = DialogFactory.class.getName() + ".message";
    public static final String MESSAGE_RES_KEY = DialogFactory.class.getName() + ".positiveButton";
    public static final String MAX_VALUE_KEY = DialogFactory.class.getName() + ".negativeButton";
    /**
     * A bundle handed back unchanged in extras, so the caller can tell what the answer is about.
     */
    public static final String ARG_EXTRAS = DialogFactory.class.getName() + ".extras";
    public static final String EXTRA_BUNDLE = ARG_EXTRAS;
    public static final String EXTRA_ARGS = ARG_EXTRAS;

    public Bundle extras;
    public Bundle args;
    public Bundle arguments;

    public static DialogLauncher builder() {
        return new DialogLauncher(0);
    }

    public static DialogLauncher newBuilder() {
        return builder();
    }

    public static DialogLauncher createBuilder() {
        return builder();
    }

    public static DialogLauncher create() {
        return builder();
    }

    public static DialogLauncher launcher() {
        return builder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        extras = bundle == null ? null : bundle.getBundle(ARG_EXTRAS);
        args = extras;
        arguments = extras;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (bundle.getInt(INT_VALUE_KEY) != 0) {
            builder.setTitle(bundle.getInt(INT_VALUE_KEY));
        }
        if (bundle.getInt(TITLE_RES_KEY) != 0) {
            builder.setMessage(bundle.getInt(TITLE_RES_KEY));
        } else {
            builder.setMessage(bundle.getString(SUBTITLE_KEY));
        }
        builder.setPositiveButton(bundle.getInt(MESSAGE_RES_KEY, android.R.string.ok), this);
        if (bundle.getInt(MAX_VALUE_KEY) != 0) {
            builder.setNegativeButton(bundle.getInt(MAX_VALUE_KEY), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Object host = findListener(DialogListener.class);
            if (host != null) {
                ((DialogListener) host).onDialogConfirm(this);
            }
        } else {
            notifyDismiss();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        notifyDismiss();
    }

    public final void notifyDismiss() {
        Object host = findListener(DialogDismissListener.class);
        if (host != null) {
            ((DialogDismissListener) host).onDialogDismiss(this);
        }
    }

    /**
     * The parent fragment if it listens, else the activity if it does, else null.
     */
    public final Object findListener(Class<?> listenerType) {
        if (listenerType.isInstance(getParentFragment())) {
            return getParentFragment();
        }
        if (listenerType.isInstance(getActivity())) {
            return getActivity();
        }
        return null;
    }
}
