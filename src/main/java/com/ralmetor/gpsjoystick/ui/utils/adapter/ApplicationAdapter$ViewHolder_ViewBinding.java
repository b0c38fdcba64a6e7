/*
 * Binds a row holder's app-name and package-name TextViews to the views with matching ids in the
 * row, and releases them again. The constructor looks up each view as a required TextView, and
 * unbind nulls both fields along with its own target.
 */
package com.ralmetor.gpsjoystick.ui.utils.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class ApplicationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ApplicationAdapter.ViewHolder target;

    public ApplicationAdapter$ViewHolder_ViewBinding(ApplicationAdapter.ViewHolder target, View source) {
        this.target = target;
        target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
        target.packageName = Utils.findRequiredViewAsType(source, R.id.package_name, "field 'packageName'", TextView.class);
    }

    @Override
    public void unbind() {
        ApplicationAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so a second call is rejected rather than
        // ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appName = null;
        target.packageName = null;
    }
}
