package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.SelectDialogListener;

/**
 * Lets the user pick one of up to four options, built by DialogLauncher. The choice (1 for the
 * first option) goes to the SelectDialogListener of the parent fragment or else the activity,
 * with the extras bundle handed back unchanged.
 */
public class SelectDialogFragment extends DialogFragment {
    public static final String ARG_TITLE = SelectDialogFragment.class.getName() + ".title";
    public static final String SELECT_TITLE_RES_KEY = SelectDialogFragment.class.getName() + ".firstOption";
    public static final String SELECT_MESSAGE_RES_KEY = SelectDialogFragment.class.getName() + ".secondOption";
    public static final String THIRD_OPTION_RES_KEY = SelectDialogFragment.class.getName() + ".thirdOption";
    public static final String ARG_FOURTH_ITEM = SelectDialogFragment.class.getName() + ".fourthOption";
    public static final String ARG_BUNDLE = SelectDialogFragment.class.getName() + ".extras";

    public static final String EXTRA_TITLE = ARG_TITLE;
    public static final String ARG_TITLE_RES = ARG_TITLE;
    public static final String ARG_THIRD_ITEM = THIRD_OPTION_RES_KEY;
    public static final String EXTRA_THIRD_ITEM = THIRD_OPTION_RES_KEY;
    public static final String ARG_OPTION_RES = THIRD_OPTION_RES_KEY;
    public static final String KEY_THIRD_OPTION = THIRD_OPTION_RES_KEY;
    public static final String EXTRA_FOURTH_ITEM = ARG_FOURTH_ITEM;
    public static final String EXTRA_BUNDLE_KEY = ARG_BUNDLE;
    public static final String EXTRA_BUNDLE = ARG_BUNDLE;
    public static final String KEY_EXTRAS = ARG_BUNDLE;

    private static final String[] OPTION_KEYS = {
            SELECT_TITLE_RES_KEY, SELECT_MESSAGE_RES_KEY, THIRD_OPTION_RES_KEY, ARG_FOURTH_ITEM };

    public Bundle extras;
    public SelectDialogListener listener;

    public static DialogLauncher builder() {
        return new DialogLauncher(1);
    }

    public static DialogLauncher createBuilder() {
        return builder();
    }

    public static DialogLauncher newLauncher() {
        return builder();
    }

    public static DialogLauncher create() {
        return builder();
    }

    public static DialogLauncher newInstance() {
        return builder();
    }

    public static DialogLauncher createLauncher() {
        return builder();
    }

    public static DialogLauncher createArguments() {
        return builder();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        extras = args.getBundle(ARG_BUNDLE);
        // Options are numbered by their key, so an option left out keeps the numbers of the others.
        List<CharSequence> labels = new ArrayList<>();
        final List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < OPTION_KEYS.length; i++) {
            int option = args.getInt(OPTION_KEYS[i]);
            if (option != 0) {
                labels.add(getString(option));
                numbers.add(i + 1);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (args.getInt(ARG_TITLE) != 0) {
            builder.setTitle(args.getInt(ARG_TITLE));
        }
        builder.setItems(labels.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SelectDialogListener selectListener = getListener();
                if (selectListener != null) {
                    selectListener.onItemSelected(SelectDialogFragment.this, numbers.get(which), extras);
                }
            }
        });
        return builder.create();
    }

    public final SelectDialogListener getListener() {
        if (listener != null) {
            return listener;
        }
        if (getParentFragment() instanceof SelectDialogListener) {
            return (SelectDialogListener) getParentFragment();
        }
        if (getActivity() instanceof SelectDialogListener) {
            return (SelectDialogListener) getActivity();
        }
        return null;
    }
}
