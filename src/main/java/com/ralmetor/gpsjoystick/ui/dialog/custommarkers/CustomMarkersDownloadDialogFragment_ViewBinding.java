/*
 * Connects the dialog fragment's view fields and click handlers to its inflated layout and undoes
 * that on unbind. The constructor looks up each required view by id, assigns it to the fragment
 * field and gives the three buttons click listeners. unbind nulls those fields and removes the
 * listeners.
 */
package com.ralmetor.gpsjoystick.ui.dialog.custommarkers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import markersdialog.FragmentClickListener;

public class CustomMarkersDownloadDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call throws.
   */
  public CustomMarkersDownloadDialogFragment target;

  public View downloadButtonView;

  public View retryButtonView;

  public View cancelButtonView;

  public CustomMarkersDownloadDialogFragment_ViewBinding(
      final CustomMarkersDownloadDialogFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field when the id is missing or has the wrong
    // type, instead of leaving the field null.
    target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
    target.mMarkerTypesList = Utils.findRequiredViewAsType(source, R.id.marker_types_list, "field 'mMarkerTypesList'", RecyclerView.class);
    target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'mErrorTitle'", TextView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'mErrorMessage'", TextView.class);
    // The download button is both a field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'onDownloadClick'");
    target.mDownloadButton = Utils.castView(view, R.id.download_button, "field 'mDownloadButton'", TextView.class);
    downloadButtonView = view;
    // Each button gets its own FragmentClickListener on the target, told apart by 0, 1 and 2 in
    // the order download, retry, cancel; the views are kept so unbind can remove the listeners.
    view.setOnClickListener(new FragmentClickListener(target, 0));
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryClick'");
    retryButtonView = view;
    view.setOnClickListener(new FragmentClickListener(target, 1));
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new FragmentClickListener(target, 2));
  }

  @Override
  public final void unbind() {
    CustomMarkersDownloadDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewAnimator = null;
    target.mMarkerTypesList = null;
    target.mErrorTitle = null;
    target.mErrorMessage = null;
    target.mDownloadButton = null;

    // Removing the listeners stops clicks from reaching a fragment whose view fields are now null.
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
