/*
 * Connects RoutesActivity's fields and two click handlers to an inflated view tree, and clears
 * them all in unbind. Every lookup is required and fails with the description string naming the
 * field or method. The add and retry buttons share the RoutesDebouncedClickListener class, told
 * apart by index 0 and 1, and their views are kept here so unbind can detach those listeners. A
 * second unbind throws because target is cleared first.
 */
package com.ralmetor.gpsjoystick.ui.routes;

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

import listeners.RoutesDebouncedClickListener;

public class RoutesActivity_ViewBinding extends BaseActivity_ViewBinding {
    public RoutesActivity target;

    public View addButtonView;

    public View retryButtonView;

    public RoutesActivity_ViewBinding(RoutesActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.view_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
        target.mRoutesList = Utils.findRequiredViewAsType(source, R.id.routes_list, "field 'mRoutesList'", RecyclerView.class);
        target.mEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'mEmptyMessage'", TextView.class);
        // The add button is fetched once as a View, kept for listener removal, and cast to
        // FloatingActionButton for the field; castView fails with the given description if the
        // layout holds another type.
        view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
        target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
        addButtonView = view;
        view.setOnClickListener(new RoutesDebouncedClickListener(target, 0));
        target.mBreadcrumbScroll = Utils.findRequiredViewAsType(source, R.id.breadcrumb_scroll, "field 'mBreadcrumbScroll'", HorizontalScrollView.class);
        target.mBreadcrumbContainer = Utils.findRequiredViewAsType(source, R.id.breadcrumb_container, "field 'mBreadcrumbContainer'", LinearLayout.class);
        target.mSelectionActionBar = Utils.findRequiredViewAsType(source, R.id.selection_action_bar, "field 'mSelectionActionBar'", LinearLayout.class);
        // The action views are bound as plain View with no cast, so any view type under these ids
        // is accepted.
        target.mActionCopy = Utils.findRequiredView(source, R.id.action_copy, "field 'mActionCopy'");
        target.mActionEdit = Utils.findRequiredView(source, R.id.action_edit, "field 'mActionEdit'");
        target.mActionRename = Utils.findRequiredView(source, R.id.action_rename, "field 'mActionRename'");
        target.mActionMove = Utils.findRequiredView(source, R.id.action_move, "field 'mActionMove'");
        target.mActionDelete = Utils.findRequiredView(source, R.id.action_delete, "field 'mActionDelete'");
        // The retry button has no field in the activity; only this binding keeps its view, so
        // unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClick'");
        retryButtonView = view;
        view.setOnClickListener(new RoutesDebouncedClickListener(target, 1));
    }

    @Override
    public final void unbind() {
        RoutesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewAnimator = null;
        target.mContentLayout = null;
        target.mEmptyLayout = null;
        target.mRoutesList = null;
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

        // Both views are set by the constructor, so no null check is needed; removing the
        // listeners drops their references to the activity.
        addButtonView.setOnClickListener(null);
        addButtonView = null;
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;

        // The base binding is unbound last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
