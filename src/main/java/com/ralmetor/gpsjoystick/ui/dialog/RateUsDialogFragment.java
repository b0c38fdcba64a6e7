/*
 * Shows a rate-the-app dialog that reads from the fragment arguments whether to offer a "no
 * thanks" choice, then records the user's choice in shared app settings. When that choice is
 * offered, building the view also pushes the next prompt time forward and resets a counter under
 * SettingKey entries. A rating above three sends the user to the store listing, first through the
 * play_store_uri string and then through play_store_url. Any lower rating opens a feedback dialog
 * tagged with FEEDBACK_DIALOG_KEY. The rate and "no thanks" buttons turn the prompt off, while
 * "not now" only closes it.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;

import base.BaseDialogFragment;
import app.ui.dialogs.DialogLauncher;
import app.ui.dialogs.DialogFactory;
import app.ads2.AppSettings;
import app.data.SettingKey;
import ui.dialog.MessageDialogs;

public class RateUsDialogFragment extends BaseDialogFragment {

    @BindView(R.id.rating)
    RatingBar mRatingBar;
    @BindView(R.id.rate_button)
    TextView mRateButton;
    @BindView(R.id.no_thanks_button)
    TextView mNoThanks;

    /**
     * Defaults to false, so without the argument the "no thanks" button is hidden and no settings
     * are written when the view is built.
     */
    public boolean showNoThanks;
    public AppSettings settings;

    /**
     * Prefixing the argument key with the class name keeps it apart from other keys in the same
     * Bundle.
     */
    public static final String SHOW_NO_THANKS_KEY = RateUsDialogFragment.class.getName()
            + ".showNoThanks";
    public static final String FEEDBACK_DIALOG_KEY = RateUsDialogFragment.class.getName()
            + ".feedbackDialog";

    @Override
    public final int getLayoutResId() {
        return R.layout.dialog_rate_us;
    }

    @Override
    public final void onDialogViewCreated(Bundle savedInstanceState) {
        // Reads settings, which onCreate assigns, so this must run after onCreate or settings is
        // null.
        if (showNoThanks) {
            // ask again in two days
            Long rateTimeUntil = System.currentTimeMillis() + 172800000L;
            settings.prefs.put(SettingKey.RATE_TIME_UNTIL, rateTimeUntil);
            Integer rateCounter = 0;
            settings.prefs.put(SettingKey.RATE_COUNTER, rateCounter);
        } else {
            mNoThanks.setVisibility(View.GONE);
        }
        mRatingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // The null check matters because a null arguments Bundle would throw, while a missing key
        // alone would just give false.
        if (args != null && args.containsKey(SHOW_NO_THANKS_KEY)) {
            showNoThanks = args.getBoolean(SHOW_NO_THANKS_KEY);
        }
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
        settings = App.settings.getAppSettings();
    }

    @OnClick(R.id.rate_button)
    public void onRateClick() {
        // Disabled before branching, so the prompt stays off whichever path follows, including a
        // failed store launch.
        settings.prefs.put(SettingKey.RATE_ENABLED, Boolean.FALSE);
        // The comparison is strict: a rating of 3.0 goes to the feedback branch and 4.0 goes to
        // the store.
        if (mRatingBar.getRating() > 3) {
            try {
                final Uri marketUri = Uri.parse(getString(R.string.play_store_uri, settings.getPackageName()));
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Reached when no app handles the first URI. The second string is tried the same
                // way, and any failure there shows a generic error dialog.
                try {
                    final Uri marketUri = Uri.parse(getString(R.string.play_store_url, settings.getPackageName()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e1) {
                    MessageDialogs.showError(R.string.sorry_unknown_error, getFragmentManager());
                }
            }
        } else {
            DialogLauncher builder = DialogFactory.builder();
            builder.setTitle(R.string.provide_feedback);
            builder.setMessage(R.string.feedback_dialog_message);
            builder.setPositiveButton(R.string.give_feedback);
            builder.setNegativeButton(R.string.no_thanks);
            builder.tag = FEEDBACK_DIALOG_KEY;
            builder.show(getFragmentManager());
        }
        // dismiss can throw IllegalStateException after the host has saved its state. The fallback
        // closes without that check, and a second failure is ignored.
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e1) {}
        }
    }

    @OnClick(R.id.no_thanks_button)
    public void onNoThanksClick() {
        settings.prefs.put(SettingKey.RATE_ENABLED, Boolean.FALSE);
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e1) {}
        }
    }

    /**
     * Leaves RATE_ENABLED untouched, unlike the rate and "no thanks" buttons.
     */
    @OnClick(R.id.not_now_button)
    public void onNotNowClick() {
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e1) {}
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog. Otherwise the window spans
        // the full width and fits its content's height.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
