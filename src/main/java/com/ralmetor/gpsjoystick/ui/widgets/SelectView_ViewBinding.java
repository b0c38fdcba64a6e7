package com.ralmetor.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

/**
 * Binds SelectView's views and click handlers; unbind() reverses this and may run only once.
 */
public class SelectView_ViewBinding implements Unbinder {
  private SelectView target;

  private View option1View;

  private View option2View;

  private View option3View;

  private View option4View;

  private View cancelButtonView;

  public SelectView_ViewBinding(SelectView target) {
    this(target, target);
  }

  public SelectView_ViewBinding(final SelectView target, View source) {
    this.target = target;

    View view;
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.option_1_button, "field 'mOption1' and method 'onOption1Click'");
    target.mOption1 = Utils.castView(view, R.id.option_1_button, "field 'mOption1'", TextView.class);
    option1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_2_button, "field 'mOption2' and method 'onOption2Click'");
    target.mOption2 = Utils.castView(view, R.id.option_2_button, "field 'mOption2'", TextView.class);
    option2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_3_button, "field 'mOption3' and method 'onOption3Click'");
    target.mOption3 = Utils.castView(view, R.id.option_3_button, "field 'mOption3'", TextView.class);
    option3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_4_button, "field 'mOption4' and method 'onOption4Click'");
    target.mOption4 = Utils.castView(view, R.id.option_4_button, "field 'mOption4'", TextView.class);
    option4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption4Click();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mOption1 = null;
    target.mOption2 = null;
    target.mOption3 = null;
    target.mOption4 = null;
    target.mTitle = null;

    option1View.setOnClickListener(null);
    option1View = null;
    option2View.setOnClickListener(null);
    option2View = null;
    option3View.setOnClickListener(null);
    option3View = null;
    option4View.setOnClickListener(null);
    option4View = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
