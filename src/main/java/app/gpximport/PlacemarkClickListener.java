package app.gpximport;

import app.ads2.PlacemarkData;

/**
 * The listener of KMLPlacemarkAdapter: a placemark row's add button was tapped.
 */
public interface PlacemarkClickListener {
    void onPlacemarkClick(PlacemarkData placemark, int position);
}
