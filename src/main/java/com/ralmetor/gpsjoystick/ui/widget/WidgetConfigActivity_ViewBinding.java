package com.ralmetor.gpsjoystick.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity_ViewBinding;

public class WidgetConfigActivity_ViewBinding extends BaseActivity_ViewBinding {
    public WidgetConfigActivity target;

    public View addButtonView;

    public WidgetConfigActivity_ViewBinding(final WidgetConfigActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mConfigList = Utils.findRequiredViewAsType(source, R.id.config_list, "field 'mConfigList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
        target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
        addButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClick();
            }
        });
        target.mEmptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind() {
        WidgetConfigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConfigList = null;
        target.mAddButton = null;
        target.mEmptyLayout = null;

        addButtonView.setOnClickListener(null);
        addButtonView = null;

        super.unbind();
    }
}
