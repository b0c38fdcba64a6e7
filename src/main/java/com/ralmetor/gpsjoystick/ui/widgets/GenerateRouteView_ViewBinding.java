/*
 * Binds GenerateRouteView to its views the way ButterKnife does. The constructor fills the
 * annotated fields by looking up ids in a source view and wires the cancel and generate buttons to
 * the target's click methods through debouncing listeners. The two button views are kept so unbind
 * can detach those listeners. unbind clears every field and listener, and a second call throws.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class GenerateRouteView_ViewBinding implements Unbinder {
  private GenerateRouteView target;

  private View cancelButtonView;

  private View generateButtonView;

  public GenerateRouteView_ViewBinding(GenerateRouteView target) {
    // The view is its own source, as when a custom view binds the children it just inflated into
    // itself.
    this(target, target);
  }

  public GenerateRouteView_ViewBinding(final GenerateRouteView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The quoted description names the
    // field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRandomButton = Utils.findRequiredViewAsType(source, R.id.random_button, "field 'mRandomButton'", RadioButton.class);
    target.mCircleButton = Utils.findRequiredViewAsType(source, R.id.circle_button, "field 'mCircleButton'", RadioButton.class);
    target.mMarkerCount = Utils.findRequiredViewAsType(source, R.id.marker_count, "field 'mMarkerCount'", TextControl.class);
    target.mOffset = Utils.findRequiredViewAsType(source, R.id.offset, "field 'mOffset'", TextControl.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    cancelButtonView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat taps before onCancelClick is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.generate_button, "method 'onGenerateClick'");
    generateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenerateClick();
      }
    });
  }

  @Override
  public void unbind() {
    GenerateRouteView target = this.target;
    // A null target means unbind already ran; this guard makes repeated unbinding fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRandomButton = null;
    target.mCircleButton = null;
    target.mMarkerCount = null;
    target.mOffset = null;

    // Removing the listeners drops the buttons' references to the target.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    generateButtonView.setOnClickListener(null);
    generateButtonView = null;
  }
}
