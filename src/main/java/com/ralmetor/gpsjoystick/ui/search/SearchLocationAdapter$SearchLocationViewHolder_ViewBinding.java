/*
 * Looks up the name and address text views for a search result row and assigns them to its holder;
 * unbind releases them and the holder.
 */
package com.ralmetor.gpsjoystick.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;

public class SearchLocationAdapter$SearchLocationViewHolder_ViewBinding implements Unbinder {
  private SearchLocationAdapter.SearchLocationViewHolder target;

  public SearchLocationAdapter$SearchLocationViewHolder_ViewBinding(
      SearchLocationAdapter.SearchLocationViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchLocationAdapter.SearchLocationViewHolder target = this.target;
    // A null holder means unbind already ran, so a repeated call is reported as an error rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
  }
}
