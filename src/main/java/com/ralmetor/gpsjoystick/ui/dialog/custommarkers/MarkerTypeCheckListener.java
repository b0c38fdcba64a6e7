/*
 * Keeps the dialog's set of selected marker type positions in step with a row's check box, and
 * enables the download button only while at least one position is selected.
 */
package com.ralmetor.gpsjoystick.ui.dialog.custommarkers;

import android.widget.CompoundButton;

import markersdialog.MarkerSelectionListener;

public final class MarkerTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MarkerTypeAdapter adapter;
    public final MarkerTypeAdapter.MarkerTypeViewHolder holder;

    public MarkerTypeCheckListener(MarkerTypeAdapter adapter, MarkerTypeAdapter.MarkerTypeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MarkerSelectionListener listener = adapter.listener;
        if (listener != null) {
            // The position is read when the box changes, not when the listener is created, so it
            // follows the row's current place in the adapter.
            int markerTypePosition = this.holder.getAdapterPosition();
            CustomMarkersDownloadDialogFragment frag = (CustomMarkersDownloadDialogFragment) listener;
            if (isChecked) {
                frag.selectedPositions.add(markerTypePosition);
            } else {
                frag.selectedPositions.remove(markerTypePosition);
            }

            frag.mDownloadButton.setEnabled(!frag.selectedPositions.isEmpty());
        }
    }
}
