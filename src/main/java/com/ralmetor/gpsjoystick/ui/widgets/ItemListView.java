/*
 * Shows a list panel with a title, an optional action button, a folder filter spinner, a search
 * field, and a RecyclerView with separator lines and an empty message. init inflates one of two
 * layouts, binds the views, sets up the list, and connects the search text to the adapter's
 * filter; subclasses can add to this through onAfterInit. The folder spinner is filled either from
 * a flat folder list or from (folder, depth) pairs shown with indentation. Both fill methods put
 * an all-folders row at position 0 and store the folders in mFolderItems, so spinner position p
 * maps to folder p-1. Selections reach the folder listener as a name, or as null for all folders.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.SimpleTextWatcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.db.FolderEntity;

import com.ralmetor.gpsjoystick.R;

import decoration.LineSeparatorDecoration;

import styleables.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class ItemListView extends FrameLayout {
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.action_button) TextView mActionButton;
    @BindView(R.id.folder_filter) Spinner mFolderFilter;
    @BindView(R.id.search) TextControl mSearch;
    @BindView(R.id.list) RecyclerView mList;
    @BindView(R.id.empty_message) TextView mEmptyMessage;

    private OnActionListener mOnActionListener;
    /**
     * Shared by both spinner listeners. It must stay in the same order as the spinner rows after
     * the leading all-folders row, and it is replaced on each successful fill call.
     */
    private List<FolderEntity> mFolderItems;
    private OnFolderSelectedListener mFolderSelectedListener;

    public ItemListView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public ItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setAction(int resId) {
        mActionButton.setText(resId);
        // setAction is what makes the action button visible.
        mActionButton.setVisibility(View.VISIBLE);
    }

    public void setAdapter(FilterableAdapter adapter) {
        // Typed as FilterableAdapter so the search field can filter it. getListView lets callers
        // set other adapters, which is why the search watcher checks the type.
        mList.setAdapter(adapter);
    }

    public void setFolderFilter(List<FolderEntity> folders, OnFolderSelectedListener listener) {
        // Hides the spinner and returns early, leaving any earlier folders and listener in place.
        if (folders == null || folders.isEmpty() || listener == null) {
            mFolderFilter.setVisibility(View.GONE);
            return;
        }

        mFolderItems = folders;
        mFolderSelectedListener = listener;
        // For example folders [Home, Work] give rows [all folders, Home, Work], and choosing row 2
        // reports "Work".
        List<String> items = new ArrayList<>();
        items.add(getContext().getString(R.string.all_folders));
        for (FolderEntity folder : folders) {
            items.add(folder.getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_folder_spinner, items);
        adapter.setDropDownViewResource(R.layout.item_folder_spinner_dropdown);
        mFolderFilter.setAdapter(adapter);
        mFolderFilter.setVisibility(VISIBLE);

        mFolderFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mFolderSelectedListener.onFolderSelected(null);
                } else {
                    mFolderSelectedListener.onFolderSelected(mFolderItems.get(position - 1).getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Consumes every touch on the folder filter spinner and runs the given
     * runnable when the touch is released.
     */
    public void setFolderFilterTouchInterceptor(Runnable beforeDropdown) {
        // Because the spinner never sees the touch, its own dropdown opens only if the runnable
        // opens it.
        mFolderFilter.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                beforeDropdown.run();
            }
            return true;
        });
    }

    public void setFolderFilterTree(List<Pair<FolderEntity, Integer>> treeItems, OnFolderSelectedListener listener) {
        // Unlike the flat variant, an empty list still shows the spinner with only the all-folders
        // row.
        if (treeItems == null || listener == null) {
            mFolderFilter.setVisibility(View.GONE);
            return;
        }

        // Built from the pairs in display order so that position-1 lookups match the indented
        // rows.
        mFolderItems = new ArrayList<>();
        for (Pair<FolderEntity, Integer> pair : treeItems) {
            mFolderItems.add(pair.first);
        }
        mFolderSelectedListener = listener;
        List<String> items = new ArrayList<>();
        items.add(getContext().getString(R.string.all_folders));
        for (Pair<FolderEntity, Integer> item : treeItems) {
            StringBuilder displayName = new StringBuilder();
            // Indents two spaces per depth level and prefixes nested rows with an arrow. For
            // example depth 2 "Trips" becomes "    → Trips", while depth 0 "Home" stays "Home".
            for (int i = 0; i < item.second; i++) {
                displayName.append("  ");
            }
            if (item.second > 0) {
                displayName.append("→ ");
            }
            displayName.append(item.first.getName());
            items.add(displayName.toString());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_folder_spinner, items);
        adapter.setDropDownViewResource(R.layout.item_folder_spinner_dropdown);
        mFolderFilter.setAdapter(adapter);
        mFolderFilter.setVisibility(VISIBLE);

        mFolderFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mFolderSelectedListener.onFolderSelected(null);
                } else {
                    // Reports only the folder name, so listeners tell folders apart by name.
                    mFolderSelectedListener.onFolderSelected(mFolderItems.get(position - 1).getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    public void showEmptyMessage(boolean isEmpty) {
        mEmptyMessage.setVisibility(isEmpty ? VISIBLE : GONE);
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    @OnClick(R.id.action_button) public void onActionClick() {
        if (mOnActionListener != null) {
            mOnActionListener.onActionClick();
        }
    }

    @OnClick(R.id.cancel_button) public void onCancelClick() {
        if (mOnActionListener != null) {
            mOnActionListener.onCancelClick();
        }
    }

    public RecyclerView getListView() {
        return mList;
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        boolean isFullLayout = true;
        if (attrs != null) {
            // Index 0 of attrSetC is the full-layout flag, which defaults to true when no attrs
            // are given.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.attrSetC, defStyleAttr, defStyleRes);
            isFullLayout = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }

        inflate(getContext(), isFullLayout ? R.layout.view_item_list_full : R.layout.view_item_list, this);
        // Binding must come before the mList and mSearch setup below, which uses the bound views.
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(layoutManager);
        Context context = getContext();
        // Separator colour and pixel height come from resources, so separators follow the theme
        // and screen density.
        int separatorColor = ContextCompat.getColor(context, R.color.gray);
        int separatorHeight = context.getResources().getDimensionPixelSize(R.dimen.line_separator);
        mList.addItemDecoration(new LineSeparatorDecoration(separatorColor, separatorHeight));

        mSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters with the whole current text on every edit. An adapter of any other
                // type is left unfiltered.
                if (mList.getAdapter() instanceof FilterableAdapter) {
                    ((FilterableAdapter) mList.getAdapter()).filter(s.toString());
                }
            }
        });

        // Called last, so overrides see bound views and a configured list. It runs inside this
        // constructor, though, so a subclass's own field initializers have not run yet.
        onAfterInit();
    }

    /**
     * No-op hook; subclasses override it to extend setup.
     */
    public void onAfterInit() {
        // For subclasses
    }

    public interface OnActionListener {
        void onActionClick();
        void onCancelClick();
    }

    public interface OnFolderSelectedListener {
        /**
         * A null folderName means the all-folders row was chosen.
         */
        void onFolderSelected(String folderName);
    }
}
