package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Application;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.ralmetor.gpsjoystick.ui.widgets.TextControl;

import base.BaseDialogFragment;

import app.di.ServiceLocator;

import app.ui.dialogs.PrivacyModeUpdateCallback;
import dialogs.PrivacyModeUpdateFinishAction;
import app.ui.dialogs.ProgressDialogs;

import selection.ApplicationSelectionListener;

import rx.Single;



import app.ads2.ApkCloner;
import app.ads2.AppSettings;
import services.ApplicationListLoader;
import app.ads2.PackageCloneAction;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;


/**
 * Dialog that loads an application list, fills a package name from a selection or typing, and runs
 * the clone action in mode 1 with that name.
 */
public class PrivacyModeUpdateDialogFragment extends BaseDialogFragment implements ApplicationSelectionListener {

    @BindView(R.id.view_animator) BetterViewAnimator mViewAnimator;
    @BindView(R.id.application_list) RecyclerView mApplicationList;
    @BindView(R.id.package_name_text) TextControl mPackageNameText;
    @BindView(R.id.update_button) TextView mUpdateButton;

    public ApkCloner packageUpdater;
    public AppSettings applicationLoader;

    public Subscription loadSubscription = Subscriptions.empty();
    public Subscription updateSubscription = Subscriptions.empty();

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_privacy_mode_update;
    }

    @Override
    public final void onViewReady(Bundle savedInstanceState) {
        mPackageNameText.addTextChangedListener(new PackageNameWatcher(this));
        mApplicationList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The loading state is shown before the load starts, so the list never appears empty while
        // data is pending.
        showListState(BetterViewAnimator.State.LOADING);

        // The list load uses PrivacyModeCallback 0 and 1 and finish action index 1. The update
        // flow uses finish action index 0.
        loadSubscription = Single.create(new ApplicationListLoader(applicationLoader, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new PrivacyModeUpdateFinishAction(this, 1))
                .subscribe(new PrivacyModeCallback(this, 0),
                     new PrivacyModeCallback(this, 1));
    }

    /**
     * setText also fires the PackageNameWatcher attached in onViewReady, so a selection is treated
     * like typing.
     */
    @Override
    public final void onApplicationClicked(Application application) {
        mPackageNameText.setText(application.getPackageName());
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
        setCancelable(false);
        // Set in onCreate, before the view exists, because onViewReady passes it to
        // ApplicationListLoader.
        applicationLoader = App.settings.getAppSettings();
        ServiceLocator locator = App.settings;
        // Create the shared cloner on first use
        if (locator.apkCloner == null) {
            Context context = App.context;
            ApkCloner cloner = new ApkCloner();
            cloner.context = context;
            locator.apkCloner = cloner;
        }
        // Shares the single ApkCloner on the ServiceLocator with the privacy mode dialog.
        packageUpdater = locator.apkCloner;
    }

    @Override
    public final void onDestroy() {
        // Both subscriptions start as EmptySubscription, so unsubscribing is valid when the load
        // or update never ran.
        loadSubscription.unsubscribe();
        updateSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.update_button)
    public void onUpdateClick() {
        // The tag check keeps a second tap from stacking another progress dialog.
        if (getChildFragmentManager().findFragmentByTag(ProgressDialogs.TAG) == null) {
            ProgressDialogs.create(R.string.generating_please_wait, false)
                    .show(getChildFragmentManager());
        }

        // The name is read at click time, so later edits do not affect an update already started.
        updateSubscription = Single.create(new PackageCloneAction(packageUpdater, mPackageNameText.getText().toString(), 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new PrivacyModeUpdateFinishAction(this, 0))
                .subscribe(new PrivacyModeUpdateCallback(this, 0),
                     new PrivacyModeUpdateCallback(this, 1));
    }

    public final void showListState(BetterViewAnimator.State state) {
        // Only LOADING and CONTENT change the shown child; any other state leaves the current
        // child displayed.
        switch (state) {
            case LOADING:
                mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
                break;

            case CONTENT:
                mViewAnimator.setDisplayedChildId(R.id.application_list);
                break;
        }
    }
}
