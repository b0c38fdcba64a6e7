package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.widgets.ErrorCallback;

import app.data.FolderRepository2;
import app.data.RealmReadAction;
import app.listeners.DispatchingClickListener;
import app.ui.dialogs.FolderPickerClickListener;
import base.BaseDialogFragment;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Picks the folder that selected items move to: folders of one type are browsed from the top
 * level with breadcrumbs, and "move here" hands the open folder (null at the top level) and the
 * caller's extra data back as a fragment result under the request key.
 */
public class FolderPickerDialogFragment extends BaseDialogFragment {
    public static final String ARG_TYPE = FolderPickerDialogFragment.class.getName() + ".type";
    public static final String ARG_CURRENT_ID = FolderPickerDialogFragment.class.getName() + ".currentId";
    public static final String ARG_EXTRA_DATA = FolderPickerDialogFragment.class.getName() + ".extraData";
    public static final String ARG_REQUEST_KEY = FolderPickerDialogFragment.class.getName() + ".requestKey";

    public RecyclerView mFolderList;
    public LinearLayout mBreadcrumbContainer;
    public HorizontalScrollView mBreadcrumbScroll;
    public View mEmptyState;
    /** The folder whose subfolders are listed; null at the top level. */
    public String currentFolder;
    /** The folder the items are in now, left out of the list. */
    public String currentId;
    public String type;
    public FolderRepository2 repository;
    public Subscription subscription = Subscriptions.unsubscribed();
    public Subscription listSubscription = Subscriptions.unsubscribed();

    public static FolderPickerDialogFragment newInstance(String type, String currentId, Bundle extraData, String requestKey) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_CURRENT_ID, currentId);
        args.putBundle(ARG_EXTRA_DATA, extraData);
        args.putString(ARG_REQUEST_KEY, requestKey);
        FolderPickerDialogFragment fragment = new FolderPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
        repository = App.settings.getFolderRepository();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_folder_picker;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        View view = getView();
        mFolderList = view.findViewById(R.id.folder_list);
        mBreadcrumbContainer = view.findViewById(R.id.breadcrumb_container);
        mBreadcrumbScroll = view.findViewById(R.id.breadcrumb_scroll);
        mEmptyState = view.findViewById(R.id.empty_state);
        view.findViewById(R.id.cancel_button).setOnClickListener(new FolderPickerClickListener(this, 0));
        view.findViewById(R.id.move_here_button).setOnClickListener(new FolderPickerClickListener(this, 1));
        mFolderList.setLayoutManager(new LinearLayoutManager(getContext()));
        type = requireArguments().getString(ARG_TYPE);
        currentId = requireArguments().getString(ARG_CURRENT_ID);
        openFolder(null);
    }

    /**
     * Lists the subfolders of the folder (the top-level folders for null).
     */
    public final void openFolder(String folderId) {
        currentFolder = folderId;
        listSubscription.unsubscribe();
        Single folders = folderId == null
                ? Single.create(new RealmReadAction(type, 1, repository))
                : Single.create(new RealmReadAction(folderId, 3, repository));
        listSubscription = folders.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FolderPickerCallback(this, 0), new ErrorCallback(23));
    }

    /** A breadcrumb that opens its folder (the top level for a null id). */
    public final void addCrumb(String name, String folderId) {
        TextView crumb = new TextView(getContext());
        crumb.setText(name);
        crumb.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
        crumb.setPadding(4, 0, 4, 0);
        crumb.setOnClickListener(new DispatchingClickListener(12, this, folderId));
        mBreadcrumbContainer.addView(crumb);
    }

    /** The breadcrumb of the open folder, which is not a link. */
    public final void addCurrentCrumb(String name) {
        TextView crumb = new TextView(getContext());
        crumb.setText(name);
        crumb.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
        crumb.setPadding(4, 0, 4, 0);
        mBreadcrumbContainer.addView(crumb);
    }

    public final void onCancelClick() {
        dismissAllowingStateLoss();
    }

    public final void onMoveHereClick() {
        Bundle result = new Bundle();
        result.putString("resultFolderId", currentFolder);
        result.putBundle("resultExtraData", requireArguments().getBundle(ARG_EXTRA_DATA));
        getParentFragmentManager().setFragmentResult(requireArguments().getString(ARG_REQUEST_KEY), result);
        dismissAllowingStateLoss();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onDestroy() {
        subscription.unsubscribe();
        listSubscription.unsubscribe();
        super.onDestroy();
    }
}
