/*
 * Shows a dialog that creates or edits a marker type from a name and an icon URL. initViews reads
 * the marker type and list position from the arguments, prefills the fields, and registers both
 * fields with a FormValidator that enables save only while they pass validation. Save sends the
 * text through the repository fetched in onCreate and reports success or failure to MarkerCallback
 * on the main thread. dismissWithResult hands a marker type to a MarkerTypeListener and closes the
 * dialog. The save subscription is held in a field so onDestroy can cancel it.
 */
package com.ralmetor.gpsjoystick.ui.dialog.markertype;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;


import butterknife.BindView;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import app.ads2.MarkerSaver;

import org.parceler.Parcels;


import app.data.ReorderAction;
import app.data.SaveRealmAction;
import app.data.MarkerRepository;

import base.BaseDialogFragment;
import validation.TextValidator;

import app.marker.MarkerCallback;
import app.marker.MarkerTypeListener;

import app.text.ValidatingTextWatcher;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;


import app.ui.dialogs.DialogLauncher;

public class MarkerTypeDialogFragment extends BaseDialogFragment {

    public static final String MARKER_TYPE_ARG = MarkerTypeDialogFragment.class.getName() + ".markerType";
    public static final String POSITION_ARG = MarkerTypeDialogFragment.class.getName() + ".position";
    public static final String TAG = MarkerTypeDialogFragment.class.getName();

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.name) TextControl mName;
    @BindView(R.id.icon_url) TextControl mIconUrl;
    @BindView(R.id.save_button) TextView mSaveButton;

    /**
     * Fetched in onCreate, which runs before the views are built.
     */
    public MarkerRepository presenter;
    public Subscription subscription = Subscriptions.unsubscribed();

    public MarkerTypeListener callback;
    public MarkerType markerType;
    /**
     * List position returned with the result; -1 when the arguments carry none.
     */
    public int position;

    @Override public final int getLayoutId() {
        return R.layout.dialog_marker_type;
    }

    @Override public final void initViews(Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Cannot start Marker Type Dialog Fragment without arguments.");
        }

        // Without MARKER_TYPE_ARG, markerType stays null and the dialog opens with empty fields,
        // as a create dialog.
        markerType = args.containsKey(MARKER_TYPE_ARG) ? (MarkerType) Parcels.unwrap(args.getParcelable(MARKER_TYPE_ARG)) : null;
        position = args.getInt(POSITION_ARG, -1);

        if (markerType != null) {
            // An id of -1 means a marker type not yet stored, so the title switches to edit only
            // for a stored one; the fields are prefilled either way.
            if (markerType.getId() != -1) {
                mTitle.setText(R.string.edit);
            }

            mName.setText(markerType.getName());
            mIconUrl.setText(markerType.getIconUrl());
        }

        // Fields must be registered before the loop below, which walks validator.watchers.
        validator = new FormValidator(this);
        validator.requireText(mName);
        validator.requireText(mIconUrl);

        // Validate the prefilled values once so the save button starts in the right state
        for (Object item : validator.watchers) {
            ValidatingTextWatcher watcher = (ValidatingTextWatcher) item;
            TextControl control = watcher.control;
            String text = control.getText().toString();
            TextValidator textValidator = watcher.validator;
            // The result is stored on the watcher because updateSaveButtonState reads
            // watcher.valid.
            watcher.valid = textValidator.isValid(control, text, watcher.index);
            textValidator.validate();
        }
    }

    @Override public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the window is sized
        // only when one exists.
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
        presenter = App.settings.getMarkerRepository();
    }

    @Override public final void onDestroy() {
        // subscription starts as an unsubscribed one, so this call has a target even if save was
        // never clicked.
        subscription.unsubscribe();
        super.onDestroy();
    }

    @OnClick(R.id.cancel_button) public void onCancelClick() {
        // dismiss throws once the host state is saved; the fallback closes without that check, and
        // a second failure is dropped.
        try {
            dismiss();
        } catch (Exception ignore) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignoredToo) {}
        }
    }

    @OnClick(R.id.save_button) public void onSaveClick() {
        // Same id test as in initViews: a stored marker type goes through ReorderAction with its
        // id, and a new one goes through SaveRealmAction.
        if (markerType != null && markerType.getId() != -1) {
            // subscribeOn puts the action and the map step on the io scheduler, and observeOn
            // moves only the two MarkerCallback handlers, success first then error, to the main
            // thread. Reassigning subscription is what lets onDestroy cancel the latest save.
            subscription = Single.create(new ReorderAction(presenter, markerType.getId(), mName.getText().toString(), mIconUrl.getText().toString()))
                    .subscribeOn(Schedulers.io())
                    .map(new MarkerSaver(presenter, 2))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MarkerCallback(this, 0), new MarkerCallback(this, 1));
        } else {
            subscription = Single.create(new SaveRealmAction(presenter, mName.getText().toString(), mIconUrl.getText().toString()))
                    .subscribeOn(Schedulers.io())
                    .map(new MarkerSaver(presenter, 1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MarkerCallback(this, 0), new MarkerCallback(this, 1));
        }
    }

    public static void dismissWithResult(MarkerTypeDialogFragment fragment, MarkerType markerType) {
        // The listener is resolved on first use, with the parent fragment preferred over the
        // activity; a listener already set is kept.
        if (fragment.callback == null) {
            if (fragment.getParentFragment() instanceof MarkerTypeListener) {
                fragment.callback = (MarkerTypeListener) fragment.getParentFragment();
            } else if (fragment.getActivity() instanceof MarkerTypeListener) {
                fragment.callback = (MarkerTypeListener) fragment.getActivity();
            }
        }
        fragment.callback.onMarkerTypeSelected(markerType, fragment.position);
        try {
            fragment.dismiss();
        } catch (Exception ignore) {
            try {
                fragment.dismissAllowingStateLoss();
            } catch (Exception ignoredToo) {}
        }
    }

    public FormValidator validator;

    public static DialogLauncher createArguments() {
        DialogLauncher launcher = new DialogLauncher(3);
        launcher.args = new Bundle();
        return launcher;
    }

}
