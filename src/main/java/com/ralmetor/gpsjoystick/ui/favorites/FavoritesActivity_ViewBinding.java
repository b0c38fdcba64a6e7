/*
 * Binds the favorites screen's views into FavoritesActivity fields on top of the base activity
 * binding, and routes the add and retry clicks through FavoritesClickListener. Each view is
 * resolved by id, and a missing or mistyped view throws. unbind clears every field and listener
 * this class set, then hands off to the base unbind.
 */
package com.ralmetor.gpsjoystick.ui.favorites;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity_ViewBinding;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import favorites.handlers.FavoritesClickListener;

public class FavoritesActivity_ViewBinding extends BaseActivity_ViewBinding {

    public FavoritesActivity target;

    public View addButton, retryButton;

    public FavoritesActivity_ViewBinding(FavoritesActivity target, View view) {
        // super runs first so the base bindings are in place before this class adds its own.
        super(target, view);
        this.target = target;

        target.mViewAnimator = Utils.findRequiredViewAsType(view, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
        target.mContentLayout = Utils.findRequiredViewAsType(view, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(view, R.id.view_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
        target.mFavoritesList = Utils.findRequiredViewAsType(view, R.id.favorites_list, "field 'mFavoritesList'", RecyclerView.class);
        target.mEmptyMessage = Utils.findRequiredViewAsType(view, R.id.empty_message, "field 'mEmptyMessage'", TextView.class);
        // The add button is kept as a plain View field so unbind can remove its click listener;
        // the activity holds the same view cast to FloatingActionButton.
        addButton = Utils.findRequiredView(view, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
        target.mAddButton = Utils.castView(addButton, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
        addButton.setOnClickListener(new FavoritesClickListener(target, 0));
        target.mBreadcrumbScroll = Utils.findRequiredViewAsType(view, R.id.breadcrumb_scroll, "field 'mBreadcrumbScroll'", HorizontalScrollView.class);
        target.mBreadcrumbContainer = Utils.findRequiredViewAsType(view, R.id.breadcrumb_container, "field 'mBreadcrumbContainer'", LinearLayout.class);
        target.mSelectionActionBar = Utils.findRequiredViewAsType(view, R.id.selection_action_bar, "field 'mSelectionActionBar'", LinearLayout.class);
        // The action views are bound as plain View, so no cast is needed.
        target.mActionCopy = Utils.findRequiredView(view, R.id.action_copy, "field 'mActionCopy'");
        target.mActionEdit = Utils.findRequiredView(view, R.id.action_edit, "field 'mActionEdit'");
        target.mActionRename = Utils.findRequiredView(view, R.id.action_rename, "field 'mActionRename'");
        target.mActionMove = Utils.findRequiredView(view, R.id.action_move, "field 'mActionMove'");
        target.mActionDelete = Utils.findRequiredView(view, R.id.action_delete, "field 'mActionDelete'");
        // Retry is bound only for its click handler; no activity field holds it.
        retryButton = Utils.findRequiredView(view, R.id.retry_button, "method 'onRetryButtonClick'");
        retryButton.setOnClickListener(new FavoritesClickListener(target, 1));
    }

    @Override public final void unbind() {
        FavoritesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind fails at the check above.
        this.target = null;

        target.mViewAnimator = null;
        target.mContentLayout = null;
        target.mEmptyLayout = null;
        target.mFavoritesList = null;
        target.mEmptyMessage = null;
        target.mAddButton = null;
        target.mBreadcrumbScroll = null;
        target.mBreadcrumbContainer = null;
        target.mSelectionActionBar = null;
        target.mActionCopy = null;
        target.mActionEdit = null;
        target.mActionRename = null;
        target.mActionMove = null;
        target.mActionDelete = null;

        addButton.setOnClickListener(null);
        addButton = null;
        retryButton.setOnClickListener(null);
        retryButton = null;

        // super.unbind runs last, after this class has released its own fields.
        super.unbind();
    }
}
