/*
 * Connects a MessageView to its inflated layout. The constructor finds the title, the message and
 * two buttons under source, assigns them to the target's fields, and adds debounced click
 * listeners that call onNegativeClick and onPositiveClick. unbind undoes this and can run only
 * once.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class MessageView_ViewBinding implements Unbinder {

  private MessageView target;

  public MessageView_ViewBinding(MessageView target){
    // Uses the view itself as source, so all lookups search the target's own hierarchy.
    this(target, target);
  }

  public MessageView_ViewBinding(final MessageView target, View source){
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);

    // Keeps the uncast view for the listener and the cast one for the field; the description
    // string names the field and method in the error if the id is missing.
    View view = Utils.findRequiredView(source, R.id.negative_button, "field 'mNegativeButton' and method 'onNegativeClick'");
    target.mNegativeButton = Utils.castView(view, R.id.negative_button, "field 'mNegativeButton'", TextView.class);
    // Kept here so unbind can detach the listener after the target reference is cleared.
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onNegativeClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.positive_button, "field 'mPositiveButton' and method 'onPositiveClick'");
    target.mPositiveButton = Utils.castView(view, R.id.positive_button, "field 'mPositiveButton'", TextView.class);
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View view){
        target.onPositiveClick();
      }
    });
  }

  @Override
  public void unbind(){
    MessageView target = this.target;
    if (target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so a second call hits the check above and throws.
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mNegativeButton = null;
    target.mPositiveButton = null;

    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
  }

  private View negativeButtonView;
  private View positiveButtonView;
}
