/*
 * Handles the results of the dialog's background requests on the main thread, with kind choosing
 * the case: 0 for a failed type download, 1 for a loaded list of types, and any other value for a
 * failed load. Each case switches the fragment's view animator and writes to the fragment's fields
 * and views directly.
 */
package com.ralmetor.gpsjoystick.ui.dialog.custommarkers;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.MarkerType;
import com.ralmetor.gpsjoystick.net.util.NoNetworkException;
import com.ralmetor.gpsjoystick.ui.widgets.BetterViewAnimator;

import java.util.HashSet;
import java.util.List;

public final class CustomMarkersLoadCallback implements rx.functions.Action1 {
    public final int kind;
    public final CustomMarkersDownloadDialogFragment fragment;

    public CustomMarkersLoadCallback(CustomMarkersDownloadDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        CustomMarkersDownloadDialogFragment frag;
        switch (this.kind) {
            case 0:
                // Marker type download failed
                frag = this.fragment;
                frag.showState(BetterViewAnimator.State.ERROR);
                frag.mErrorTitle.setText(R.string.error_title);
                frag.mErrorMessage.setText(R.string.error_message);
                break;
            case 1:
                // Marker types loaded: preselect every type that has new markers
                List<MarkerType> markerTypes = (List) o;
                frag = this.fragment;
                frag.markerTypes = markerTypes;
                // A fresh set replaces any earlier selection, so a reload after retry starts over.
                // For example, counts 3, 0 and 5 select positions 0 and 2 and enable the download
                // button, while all-zero counts leave the button disabled.
                frag.selectedPositions = new HashSet();

                for (int i = 0; i < frag.markerTypes.size(); ++i) {
                    if (((MarkerType) markerTypes.get(i)).getCount() != 0) {
                        frag.selectedPositions.add(i);
                    }
                }

                frag.mDownloadButton.setEnabled(!frag.selectedPositions.isEmpty());
                frag.showState(BetterViewAnimator.State.CONTENT);
                MarkerTypeAdapter adapter = new MarkerTypeAdapter(frag.getContext(), frag.markerTypes);
                // The adapter reads the fragment's selection when binding rows, so the listener is
                // set before the adapter is attached.
                adapter.listener = frag;
                frag.mMarkerTypesList.setAdapter(adapter);
                break;
            default:
                // Loading the marker types failed
                Throwable throwable = (Throwable) o;
                frag = this.fragment;
                frag.showState(BetterViewAnimator.State.ERROR);
                // Only NoNetworkException gets the no-network texts; every other error shows the
                // generic ones.
                if (throwable instanceof NoNetworkException) {
                    frag.mErrorTitle.setText(R.string.error_no_network_title);
                    frag.mErrorMessage.setText(R.string.error_no_network_message);
                } else {
                    frag.mErrorTitle.setText(R.string.error_title);
                    frag.mErrorMessage.setText(R.string.error_message);
                }
        }

    }
}
