/*
 * Connects MarkerTypesActivity to its layout. Each required view is looked up by id, and the
 * lookup fails with the quoted field description if the view is missing or of the wrong type.
 * Clicks on the add and retry buttons go to MarkerTypesClickListener, which receives 0 for add and
 * 1 for retry. unbind reverses all of this and may run only once.
 */
package com.ralmetor.gpsjoystick.ui.markertypes;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity_ViewBinding;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import markertypes.MarkerTypesClickListener;

public class MarkerTypesActivity_ViewBinding extends BaseActivity_ViewBinding {

    public MarkerTypesActivity target;

    /**
     * The button views are kept so unbind can detach their click listeners.
     */
    public View addButtonView;
    public View retryButtonView;

    public MarkerTypesActivity_ViewBinding(MarkerTypesActivity target, View source) {
        super(target, source);

        this.target = target;
        target.mViewAnimator =
                Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
        target.mMarkerTypesList = Utils.findRequiredViewAsType(source, R.id.marker_types_list, "field 'mMarkerTypesList'", RecyclerView.class);
        View fabView = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
        target.mAddButton = Utils.castView(fabView, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
        addButtonView = fabView;
        fabView.setOnClickListener(new MarkerTypesClickListener(target, 0));
        View retryView = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClick'");
        retryButtonView = retryView;
        retryView.setOnClickListener(new MarkerTypesClickListener(target, 1));
    }

    @Override
    public final void unbind() {
        // A second unbind throws, because target is nulled on the first call.
        MarkerTypesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewAnimator = null;
        target.mContentLayout = null;
        target.mMarkerTypesList = null;
        target.mAddButton = null;

        // Detaching the listeners drops the views' references to the activity held through
        // MarkerTypesClickListener.
        addButtonView.setOnClickListener(null);
        addButtonView = null;
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;

        super.unbind();
    }
}
