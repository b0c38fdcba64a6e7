package com.ralmetor.gpsjoystick.ui.widgets;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmetor.gpsjoystick.R;

import app.db.FolderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay's editor for a new item: a title, a name field, an optional folder spinner, and save
 * and cancel buttons.
 */
public class EditItemView extends FrameLayout {

    public interface OnActionListener {
        void onEditItemCancelClick();

        void onEditItemSaveClick();
    }

    private final TextView mTitle;
    private final TextControl mName;
    private final Spinner mFolder;
    private final List<FolderEntity> mFolders = new ArrayList<>();
    private OnActionListener mOnActionListener;

    public EditItemView(Context context) {
        super(context);
        inflate(context, R.layout.view_edit_item, this);
        mTitle = findViewById(R.id.title);
        mName = findViewById(R.id.name);
        mFolder = findViewById(R.id.folder);

        findViewById(R.id.cancel_button).setOnClickListener(v -> {
            if (mOnActionListener != null) {
                mOnActionListener.onEditItemCancelClick();
            }
        });
        findViewById(R.id.save_button).setOnClickListener(v -> {
            if (mOnActionListener != null) {
                mOnActionListener.onEditItemSaveClick();
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public String getName() {
        return mName.getText().toString();
    }

    /**
     * Null while "no folder" (position 0) is chosen or no tree was set.
     */
    public String getSelectedFolderId() {
        int position = mFolder.getSelectedItemPosition();
        return position > 0 ? mFolders.get(position - 1).getId() : null;
    }

    /**
     * Shows the spinner with "no folder" first, then the folders in tree order, each indented by
     * its depth; selectedFolderId (may be null) is preselected.
     */
    public void setFolderTree(List<Pair<FolderEntity, Integer>> treeItems, String selectedFolderId) {
        mFolders.clear();
        List<String> items = new ArrayList<>();
        items.add(getContext().getString(R.string.no_folder));
        int selection = 0;
        for (Pair<FolderEntity, Integer> item : treeItems) {
            mFolders.add(item.first);
            StringBuilder displayName = new StringBuilder();
            for (int i = 0; i < item.second; i++) {
                displayName.append("  ");
            }
            if (item.second > 0) {
                displayName.append("→ ");
            }
            displayName.append(item.first.getName());
            items.add(displayName.toString());
            if (item.first.getId().equals(selectedFolderId)) {
                selection = mFolders.size();
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_folder_spinner, items);
        adapter.setDropDownViewResource(R.layout.item_folder_spinner_dropdown);
        mFolder.setAdapter(adapter);
        mFolder.setSelection(selection);
        mFolder.setVisibility(VISIBLE);
    }

    /**
     * Like ItemListView.setFolderFilterTouchInterceptor: the spinner never opens, and the runnable
     * runs when the touch is released.
     */
    public void setFolderSpinnerTouchInterceptor(Runnable beforeDropdown) {
        mFolder.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                beforeDropdown.run();
            }
            return true;
        });
    }
}
