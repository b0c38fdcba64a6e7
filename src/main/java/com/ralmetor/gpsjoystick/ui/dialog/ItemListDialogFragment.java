package com.ralmetor.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.FilterableAdapter;
import com.ralmetor.gpsjoystick.ui.widgets.ItemListView;

import base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of routes or marker types picked from the route map, shown in an {@link ItemListView}.
 * The list may load before the view exists: the adapter and the queued work are applied once it
 * is created.
 */
public class ItemListDialogFragment extends BaseDialogFragment {
    public static final String TAG = ItemListDialogFragment.class.getName();

    public ItemListView.OnFolderSelectedListener folderListener;

    private ItemListView mListView;
    private int mTitleResId;
    private FilterableAdapter mAdapter;
    private boolean mEmpty;
    private final List<Runnable> mPending = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppCompatDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ItemListView(requireContext());
        if (mTitleResId != 0) {
            mListView.setTitle(mTitleResId);
        }
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mListView.showEmptyMessage(mEmpty);
        }
        return mListView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (Runnable runnable : new ArrayList<>(mPending)) {
            runnable.run();
        }
        mPending.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        mListView = null;
        super.onDestroyView();
    }

    public final void setTitle(int titleResId) {
        mTitleResId = titleResId;
        if (mListView != null) {
            mListView.setTitle(titleResId);
        }
    }

    public final void setAdapter(FilterableAdapter adapter, boolean empty) {
        mAdapter = adapter;
        mEmpty = empty;
        if (mListView != null) {
            mListView.setAdapter(adapter);
            mListView.showEmptyMessage(empty);
        }
    }

    public final ItemListView getListView() {
        return mListView;
    }

    public final void runWhenCreated(Runnable runnable) {
        if (mListView != null) {
            runnable.run();
        } else {
            mPending.add(runnable);
        }
    }

    public final void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignored) {
            }
        }
    }
}
