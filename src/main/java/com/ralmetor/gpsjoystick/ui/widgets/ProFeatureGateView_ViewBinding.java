/*
 * Connects a ProFeatureGateView to its layout. It assigns gate_message to mMessage and adds
 * debounced listeners that forward upgrade and cancel taps to onUpgradeClick and onCancelClick.
 * unbind clears the field and both listeners, and a second call throws.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class ProFeatureGateView_ViewBinding implements Unbinder {

  private ProFeatureGateView target;

  /**
   * Kept so unbind can detach the listeners after the target is cleared.
   */
  private View upgradeButtonView;
  private View cancelButtonView;

  public ProFeatureGateView_ViewBinding(ProFeatureGateView target){
    this(target, target);
  }

  public ProFeatureGateView_ViewBinding(final ProFeatureGateView target, View source){
    this.target = target;

    target.mMessage = Utils.findRequiredViewAsType(source, R.id.gate_message, "field 'mMessage'", TextView.class);

    View view;
    // The buttons are only looked up, not cast, because no field stores them; a missing id fails
    // with the method name in the message.
    view = Utils.findRequiredView(source, R.id.upgrade_button, "method 'onUpgradeClick'");
    upgradeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onUpgradeClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind(){
    ProFeatureGateView target = this.target;
    if (target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated unbind throws instead of touching views that are already null.
    this.target = null;

    target.mMessage = null;

    upgradeButtonView.setOnClickListener(null);
    upgradeButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
