/*
 * Binds ItemListView to its views the way ButterKnife does. The constructor fills the annotated
 * fields from a source view and wires the action and cancel buttons to the target's click methods
 * through debouncing listeners. The two button views are kept so unbind can detach their
 * listeners. unbind clears every field and listener, and throws if the bindings were already
 * cleared.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class ItemListView_ViewBinding implements Unbinder {
  private ItemListView target;

  private View actionButtonView;

  private View cancelButtonView;

  public ItemListView_ViewBinding(ItemListView target) {
    // Uses the view itself as the source, so lookups search its own inflated children.
    this(target, target);
  }

  public ItemListView_ViewBinding(final ItemListView target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // action_button is both a field and a click target, so it is found once as a plain View and
    // then cast, and the same view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.action_button, "field 'mActionButton' and method 'onActionClick'");
    target.mActionButton = Utils.castView(view, R.id.action_button, "field 'mActionButton'", TextView.class);
    actionButtonView = view;
    // The debouncing wrapper filters rapid repeat taps before they reach onActionClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick();
      }
    });
    target.mFolderFilter = Utils.findRequiredViewAsType(source, R.id.folder_filter, "field 'mFolderFilter'", Spinner.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", TextControl.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'mEmptyMessage'", TextView.class);
    // cancel_button is only a click target with no field, so no cast is needed.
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
    ItemListView target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mActionButton = null;
    target.mFolderFilter = null;
    target.mSearch = null;
    target.mList = null;
    target.mEmptyMessage = null;

    // Detaching the listeners drops the buttons' references to the cleared target.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
