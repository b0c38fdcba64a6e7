/*
 * Shows a dialog with a title, one required text field and an optional folder spinner, and passes
 * the typed text to a TextControlListener when save or cancel is pressed. readArguments fills the
 * views from the fragment arguments and then attaches a TextControlWatcher that keeps the save
 * button in step with the field. The listener is looked up lazily from the parent fragment or the
 * activity, and dismissOnClick decides whether either button closes the dialog. populateFolders
 * fills the spinner and the folders list behind it.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.SpinnerTouchListener;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.TextControlListener;

import app.db.FolderEntity;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.FolderSelectedListener;

import base.BaseDialogFragment;

public class TextControlDialogFragment extends BaseDialogFragment {

    public static final String TITLE_ID_ARG = TextControlDialogFragment.class.getName() + ".titleId";
    public static final String TEXT_ARG = TextControlDialogFragment.class.getName() + ".text";
    public static final String DATA_ARG = TextControlDialogFragment.class.getName() + ".data";
    public static final String DISMISS_ON_CLICK_ARG = TextControlDialogFragment.class.getName() + ".dismissOnClick";
    public static final String FOLDER_ID_ARG = TextControlDialogFragment.class.getName() + ".folderId";
    /**
     * These three names resolve to the same key string as DATA_ARG, so a bundle stored under any
     * of them is read back as data.
     */
    public static final String ARG_BUNDLE = DATA_ARG;
    public static final String EXTRA_ARGUMENTS = DATA_ARG;
    public static final String EXTRA_BUNDLE = DATA_ARG;

    @BindView(R.id.save_button)
    TextView mSaveButton;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.text_control)
    TextControl mTextControl;
    @BindView(R.id.folder_spinner)
    Spinner mFolderSpinner;
    public Bundle data;
    public boolean dismissOnClick;
    public String pendingText;
    public TextControlListener listener;
    public ArrayList<FolderEntity> folders;

    public static DialogLauncher createBuilder() {
        return new DialogLauncher(2);
    }

    public static DialogLauncher builder() {
        return createBuilder();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_text_control;
    }

    @Override
    public final void readArguments(Bundle arg) {
        // Values are read from getArguments() rather than the parameter, and a fragment created
        // without arguments fails at once.
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Cannot start Text Control Dialog Fragment without arguments.");
        }
        if (args.containsKey(TITLE_ID_ARG)) {
            mTitle.setText(args.getInt(TITLE_ID_ARG));
        }
        String text = args.getString(TEXT_ARG, "");
        mTextControl.setText(text);
        // Save starts enabled only for non-empty initial text; with no TEXT_ARG the field gets ""
        // and the button starts disabled.
        mSaveButton.setEnabled(text != null && !text.isEmpty());
        data = args.getBundle(DATA_ARG);
        dismissOnClick = args.getBoolean(DISMISS_ON_CLICK_ARG, true);
        // The watcher is attached after setText, so the initial text does not trigger its
        // required-field error.
        mTextControl.addTextChangedListener(new TextControlWatcher(this));
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        getListener().onTextControlCancelClick(this);
        if (dismissOnClick) {
            dismissSafely();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2, R.style.AppCompatDialogStyle);
    }

    @OnClick(R.id.save_button)
    public void onSaveClick() {
        // Text is read at click time, so the listener gets what is in the field, along with the
        // caller's data bundle.
        getListener().onTextControlSaveClick(this, data, mTextControl.getText().toString());
        if (dismissOnClick) {
            dismissSafely();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Widens the window to the screen and lets height follow the content; getDialog is
            // null when the fragment is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public final void dismissSafely() {
        try {
            // dismiss throws once the fragment state is saved, so the fallback dismisses without
            // keeping state, and a second failure is swallowed.
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }
    }

    public final TextControlListener getListener() {
        // The lookup runs only while no listener is cached; the parent fragment wins over the
        // activity, and if neither implements the interface the result stays null.
        if (listener == null) {
            if (getParentFragment() instanceof TextControlListener) {
                listener = (TextControlListener) getParentFragment();
            } else if (getActivity() instanceof TextControlListener) {
                listener = (TextControlListener) getActivity();
            }
        }
        return listener;
    }

    public final void setSpinnerTouchListener(Runnable runnable) {
        mFolderSpinner.setOnTouchListener(new SpinnerTouchListener(runnable, 2));
    }

    // Each pair holds a folder and its nesting depth; the first spinner entry stands for "no folder".
    public final void populateFolders(List<Pair<FolderEntity, Integer>> list) {
        this.folders = new ArrayList<>();

        // folders matches the spinner entries shifted by one, since spinner position 0 is the
        // no-folder entry; position 3 maps to folders index 2.
        for (Pair<FolderEntity, Integer> value : list) {
            this.folders.add(value.first);
        }

        List<String> folderNames = new ArrayList<>();
        folderNames.add(getString(R.string.no_folder));

        for (Pair<FolderEntity, Integer> folderData : list) {
            StringBuilder indent = new StringBuilder();
            // Each depth level adds two spaces and any nested folder gets an arrow, so a folder
            // named Trips at depth 2 shows as four spaces, an arrow and Trips, while depth 0 shows
            // just Trips.
            for (int i = 0; i < folderData.second; i++) {
                indent.append("  ");
            }

            if (folderData.second > 0) {
                indent.append("→ ");
            }

            indent.append(folderData.first.getName());
            folderNames.add(indent.toString());
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.item_folder_spinner, folderNames);
        adapter.setDropDownViewResource(R.layout.item_folder_spinner_dropdown);
        mFolderSpinner.setAdapter(adapter);
        mFolderSpinner.setVisibility(View.VISIBLE);

        mFolderSpinner.setOnItemSelectedListener(new FolderSelectedListener(this, 2));
    }
}
