/*
 * Generated-style view binding for EditRouteActivity. The constructor looks up the animator, the
 * list and the add button in the source view and routes add-button clicks through an
 * OnClickDispatcher. unbind clears those references and the click listener.
 */
package com.ralmetor.gpsjoystick.ui.routes.edit;

import app.ui.handlers.OnClickDispatcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity_ViewBinding;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

public class EditRouteActivity_ViewBinding extends BaseActivity_ViewBinding {
    public EditRouteActivity target;
    public View addButton;

    public EditRouteActivity_ViewBinding(EditRouteActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.route_field_list, "field 'mList'", RecyclerView.class);
        addButton = Utils.findRequiredView(source, R.id.add_button, "method 'onAddClick'");
        addButton.setOnClickListener(new OnClickDispatcher(target, 6));
    }

    @Override
    public final void unbind() {
        EditRouteActivity target = this.target;
        // unbind may run only once. A second call finds target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewAnimator = null;
        target.mList = null;

        addButton.setOnClickListener(null);
        addButton = null;

        super.unbind();
    }
}
