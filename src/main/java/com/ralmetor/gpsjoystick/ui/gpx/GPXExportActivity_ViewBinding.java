package com.ralmetor.gpsjoystick.ui.gpx;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.base.BaseActivity_ViewBinding;

import app.ui.handlers.OnClickDispatcher;

/**
 * Binds the export screen's list and add button; add clicks go through OnClickDispatcher index 0.
 */
public class GPXExportActivity_ViewBinding extends BaseActivity_ViewBinding {
    public GPXExportActivity target;
    public View addButtonView;

    public GPXExportActivity_ViewBinding(GPXExportActivity target, View source) {
        super(target, source);
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
        target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
        addButtonView = view;
        view.setOnClickListener(new OnClickDispatcher(target, 0));
        target.mExportList = Utils.findRequiredViewAsType(source, R.id.export_list, "field 'mExportList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GPXExportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mAddButton = null;
        target.mExportList = null;
        addButtonView.setOnClickListener(null);
        addButtonView = null;
        super.unbind();
    }
}
