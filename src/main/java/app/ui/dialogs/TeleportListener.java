/*
 * Callbacks a teleport dialog uses to read the last position and to request teleports, walk-mode
 * changes and favorites.
 */
package app.ui.dialogs;

import com.google.android.gms.maps.model.LatLng;

public interface TeleportListener {
    LatLng getLastPosition();
    
    boolean doesPreviousPositionExist();
    
    void onTeleportBackClick();
    
    void onTeleportClick(LatLng position);

    void onTeleportWalkModeChange();

    void showFavorites();
}
