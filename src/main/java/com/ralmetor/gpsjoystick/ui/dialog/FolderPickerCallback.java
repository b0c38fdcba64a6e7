/*
 * Receives the folder picker's query results as an RxJava Action1, with kind choosing the handler.
 * Kind 0 takes the folder list, fills the list view and toggles the empty state, and when a folder
 * is open it cancels the fragment's earlier subscription and requests that folder's path on the
 * main thread for a kind 1 instance. Kind 1 rebuilds the breadcrumb row from that path, then posts
 * a DialogRunnable that scrolls the row to its end. All state lives in the fragment's fields.
 */
package com.ralmetor.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.ErrorCallback;

import app.ui.dialogs.FolderAdapter;

import app.db.FolderEntity;

import app.ui.callbacks.FolderSelectCallback;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class FolderPickerCallback implements Action1 {
    public final int kind;
    public final FolderPickerDialogFragment fragment;

    public FolderPickerCallback(FolderPickerDialogFragment prefs, int i) {
        this.kind = i;
        this.fragment = prefs;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
            case 0:
                onFoldersLoaded((List) obj);
                return;
            default:
                onBreadcrumbsLoaded((List) obj);
                return;
        }
    }

    private void onBreadcrumbsLoaded(List folders) {
        this.fragment.mBreadcrumbContainer.removeAllViews();

        // An empty path means the picker is at the root, so the root label is the only crumb and
        // is shown as the current one.
        if (folders.isEmpty()) {
            this.fragment.addCurrentCrumb(this.fragment.getString(R.string.root_unfiled));
        } else {
            // For a non-empty path the root is a clickable crumb with a null id, followed by a
            // chevron and a crumb per folder; for path [A, B] the row reads root > A > B, with A
            // clickable by its id and B shown as current.
            this.fragment.addCrumb(this.fragment.getString(R.string.root_unfiled), null);

            for (int i = 0; i < folders.size(); i++) {
                ImageView separator = new ImageView(this.fragment.getContext());
                separator.setImageResource(R.drawable.ic_chevron_right);
                separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                this.fragment.mBreadcrumbContainer.addView(separator);

                FolderEntity folder = (FolderEntity) folders.get(i);
                if (i == folders.size() - 1) {
                    this.fragment.addCurrentCrumb(folder.getName());
                } else {
                    this.fragment.addCrumb(folder.getName(), folder.getId());
                }
            }
        }

        // Posting defers the scroll to a later turn of the main-thread queue, so it runs after the
        // crumbs just added can be laid out and the row's full width is known.
        this.fragment.mBreadcrumbScroll.post(new DialogRunnable(this.fragment, 0));
    }

    // Lists every folder except the current one, then loads the breadcrumb path if a folder is open.
    void onFoldersLoaded(List<FolderEntity> folders) {
        ArrayList<FolderEntity> filtered = new ArrayList<>();
        for (FolderEntity folder : folders) {
            // A null currentId matches no folder, so every folder is kept.
            if (!folder.getId().equals(this.fragment.currentId)) {
                filtered.add(folder);
            }
        }

        FolderAdapter adapter = new FolderAdapter(this.fragment.getContext(), filtered, new FolderSelectCallback(this.fragment, 6));
        this.fragment.mFolderList.setAdapter(adapter);

        boolean isEmpty = filtered.isEmpty();
        this.fragment.mEmptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        this.fragment.mFolderList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        this.fragment.mBreadcrumbContainer.removeAllViews();
        if (this.fragment.currentFolder == null) {
            this.fragment.mBreadcrumbScroll.setVisibility(View.GONE);
        } else {
            this.fragment.mBreadcrumbScroll.setVisibility(View.VISIBLE);
            // Cancelling first stops an earlier path request from rebuilding the breadcrumbs after
            // this one.
            this.fragment.subscription.unsubscribe();
            this.fragment.subscription = this.fragment.repository.getFolder(this.fragment.currentFolder)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FolderPickerCallback(this.fragment, 1), new ErrorCallback(23));
        }
    }
}
