/*
 * Shows a dialog that loads the custom marker types with their counts of new markers, lets the
 * user pick types, and then downloads the picked types one at a time. onCreate obtains a shared
 * DataHolder from the service locator, and setupViews starts loadMarkerTypes, whose results reach
 * CustomMarkersLoadCallback, which fills markerTypes, selectedPositions and the list adapter.
 * Check boxes edit selectedPositions. startDownload consumes the set one position per call and
 * opens a progress dialog for that type. When no position is left, it notifies the host activity
 * and closes the dialog.
 */
package com.ralmetor.gpsjoystick.ui.dialog.custommarkers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.net.service.CustomMarkerService;
import com.ralmetor.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import base.BaseDialogFragment;
import cache.PlaceCache;
import app.billing.ActionHandler;
import app.data.MarkerApiRepository;
import data.MarkerDownloadCall;
import app.ads2.MarkerFetcher;
import app.data.MarkerRepository;
import app.data.SettingKey;
import app.di.ServiceLocator;
import app.ads2.MarkerSaver;
import app.data.StoreAction;
import markersdialog.DownloadDialogHost;
import markersdialog.MarkerSelectionListener;
import ui.dialog.MessageDialogs;
import app.ui.dialogs.DeterminateProgressDialogFragment;
import app.ui.dialogs.DeterminateProgressListener;
import app.state.DataHolder;


import java.util.HashSet;
import java.util.List;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class CustomMarkersDownloadDialogFragment extends BaseDialogFragment implements MarkerSelectionListener, DeterminateProgressListener {

    /**
     * Shared holder built or reused in onCreate; its primary is the server repository and its
     * secondary the stored marker repository, and the load and download steps cast them back to
     * those types.
     */
    public DataHolder presenter;
    @BindView(R.id.view_animator)
    BetterViewAnimator mViewAnimator;
    @BindView(R.id.marker_types_list)
    RecyclerView mMarkerTypesList;
    @BindView(R.id.error_title)
    TextView mErrorTitle;
    @BindView(R.id.error_message)
    TextView mErrorMessage;
    @BindView(R.id.download_button)
    TextView mDownloadButton;

    /**
     * Types from the last successful load, in list order; selectedPositions indexes into this
     * list.
     */
    public List<MarkerType> markerTypes;
    /**
     * Null until the first load succeeds; the load callback fills it, check boxes edit it, and
     * startDownload empties it.
     */
    public HashSet<Integer> selectedPositions;
    /**
     * Both start as already-unsubscribed subscriptions, so onDestroy can unsubscribe them even if
     * no request was ever made.
     */
    public Subscription loadSubscription = Subscriptions.unsubscribed();
    public Subscription downloadSubscription = Subscriptions.unsubscribed();
    public DownloadDialogHost listener;
    public DeterminateProgressDialogFragment progressDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_download_custom_markers;
    }

    @Override
    public final void setupViews(Bundle savedInstanceState) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mMarkerTypesList.setLayoutManager(layoutManager);
        mMarkerTypesList.setHasFixedSize(true);
        loadMarkerTypes();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
        // Back presses and outside touches do not close the dialog; only the cancel button or the
        // end of startDownload does.
        setCancelable(false);

        // Each shared object is created only while its locator field is still null and is then
        // stored there, so later dialogs reuse the same service, cache, repository and holder.
        ServiceLocator serviceLocator = App.settings;
        // Initialize presenter
        if (serviceLocator.customMarkersHolder == null) {

            if (serviceLocator.markerApiRepository == null) {

                Context context = App.context;
                Gson gson = serviceLocator.getGson();
                if (serviceLocator.customMarkerService == null) {
                    serviceLocator.customMarkerService = serviceLocator.getRetrofitFactory().build("https://api.service.example/v1/", true).create(CustomMarkerService.class);
                }
                CustomMarkerService service = serviceLocator.customMarkerService;
                if (serviceLocator.placeCache == null) {
                    serviceLocator.placeCache = new PlaceCache(19);
                }
                PlaceCache placeCache = serviceLocator.placeCache;
                serviceLocator.markerApiRepository = new MarkerApiRepository(context, gson, service, placeCache);
            }
            MarkerApiRepository primary = serviceLocator.markerApiRepository;
            MarkerRepository secondary = serviceLocator.getMarkerRepository();
            serviceLocator.customMarkersHolder = new DataHolder(21, primary, secondary);
        }
        presenter = serviceLocator.customMarkersHolder;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Full screen width with height following the content; getDialog can return null, so the
        // window is only set when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @OnClick(R.id.retry_button)
    public void onRetryClick() {
        loadMarkerTypes();
    }

    @OnClick(R.id.download_button)
    public void onDownloadClick() {
        startDownload();
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        // dismiss can throw once the fragment's state has been saved, so the state-loss variant is
        // tried next; a second failure is ignored and leaves the dialog open.
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Stops pending callbacks that would otherwise write to this fragment's views after it is
        // destroyed.
        loadSubscription.unsubscribe();
        downloadSubscription.unsubscribe();
        progressDialog = null;
        super.onDestroy();
    }

    /**
     * Checks the parent fragment before the activity and caches the first match; returns null if
     * neither implements DownloadDialogHost.
     */
    public final DownloadDialogHost resolveListener() {
        if (listener == null) {
            if (getParentFragment() instanceof DownloadDialogHost) {
                listener = (DownloadDialogHost) getParentFragment();
            } else if (getActivity() instanceof DownloadDialogHost) {
                listener = (DownloadDialogHost) getActivity();
            }
        }
        return listener;
    }

    public final void loadMarkerTypes() {
        showState(BetterViewAnimator.State.LOADING);
        DataHolder holder = this.presenter;
        MarkerRepository repository = (MarkerRepository) holder.secondary;
        // The newest stored marker id of each type goes to the server, which answers with the
        // types and their counts of newer markers; the types are then stored.
        Single single = Single.create(new StoreAction(repository, 0)).subscribeOn(Schedulers.io());
        MarkerApiRepository apiRepository = (MarkerApiRepository) holder.primary;
        // Success goes to callback kind 1 with the list of types and any error to kind 2; both run
        // on the main thread because they touch views.
        loadSubscription = single.flatMap(new MarkerFetcher(apiRepository, 0))
                .flatMap(new MarkerSaver(repository, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomMarkersLoadCallback(this, 1), new CustomMarkersLoadCallback(this, 2));
    }

    /**
     * Handles one selected type per call, taking the first position the HashSet yields, which need
     * not be the lowest. For example, with {0, 2} selected, one type is downloaded and the other
     * stays in the set; a call with an empty set finishes instead.
     */
    public final void startDownload() {
        showState(BetterViewAnimator.State.LOADING);
        mDownloadButton.setEnabled(false);
        // Get next selected marker type
        int markerTypePosition = -1;
        for (int index : selectedPositions) {
            markerTypePosition = index;
            break;
        }

        // If there is another selected marker type, download it and exit
        if (markerTypePosition > -1) {
            // Removing the position first means the next call moves on to another type.
            selectedPositions.remove(markerTypePosition);
            MarkerType markerType = markerTypes.get(markerTypePosition);
            String tag = DeterminateProgressDialogFragment.determinateProgressKey;
            Bundle args = new Bundle();
            String title = getString(R.string.downloading_marker_type, markerType.getName());
            args.putString(DeterminateProgressDialogFragment.titleKey, title);
            args.putInt(DeterminateProgressDialogFragment.messageIdKey, R.string.connecting_to_server);
            int count = markerType.getCount();
            // The progress bar's maximum is the type's count of new markers, so 40 new markers
            // gives a maximum of 40.
            args.putInt(DeterminateProgressDialogFragment.maxKey, count);
            args.putBoolean(DeterminateProgressDialogFragment.cancelableKey, false);
            FragmentManager childFragmentManager = getChildFragmentManager();
            DeterminateProgressDialogFragment dialog = new DeterminateProgressDialogFragment();
            dialog.setArguments(args);
            // If show throws after state is saved, the fallback adds the dialog under the same tag
            // so that DismissOnErrorRunnable can still find it.
            try {
                dialog.show(childFragmentManager, DeterminateProgressDialogFragment.determinateProgressKey);
            } catch (Exception e) {
                try {
                    childFragmentManager.beginTransaction()
                            .add(dialog, DeterminateProgressDialogFragment.determinateProgressKey)
                            .commitAllowingStateLoss();
                } catch (Exception e1) {
                }
            }
            progressDialog = dialog;
            DataHolder holder = this.presenter;
            int id = markerType.getId();
            MarkerRepository repository = (MarkerRepository) holder.secondary;
            // Success goes to ActionHandler with this fragment and the type; failure goes to load
            // callback kind 0, which shows the error layout.
            downloadSubscription = Single.create(new MarkerDownloadCall(repository, id, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActionHandler(18, this, markerType), new CustomMarkersLoadCallback(this, 0));
            return;
        }

        // Otherwise, enable custom markers, report success and close the dialog
        if (resolveListener() != null) {
            // This cast requires a MarkerTypesActivity as the host; the path stores the enabled
            // flag, shows a success message on the activity's fragment manager and notifies the
            // activity.
            MarkerTypesActivity activity = (MarkerTypesActivity) resolveListener();
            activity.dataManager.prefs.put(SettingKey.CUSTOM_MARKERS_ENABLED, Boolean.TRUE);
            MessageDialogs.showMessage(R.string.success, R.string.custom_markers_downloaded, null,
                    activity.getSupportFragmentManager());
            activity.onMarkersDownloaded();
        }
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e1) {
            }
        }
    }

    public final void showState(BetterViewAnimator.State state) {
        switch (state) {
            case LOADING:
                mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
                break;
            case CONTENT:
                mViewAnimator.setDisplayedChildId(R.id.content_layout);
                break;
            case ERROR:
                mViewAnimator.setDisplayedChildId(R.id.view_dialog_error_layout);
                break;
        }
    }
}
