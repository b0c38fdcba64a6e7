package app.gpximport;

import com.ralmetor.gpsjoystick.model.PlaceLocation;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLPointFragment;

import java.util.concurrent.Callable;

import app.ads2.PlacemarkData;
import app.folders.FolderPathResolver;

/**
 * Kind 1: saves one KML placemark as a favorite, in the folder of its path when a resolver is
 * given, else at the top level.
 */
public final class PlacemarkTask implements Callable<PlaceLocation> {
    public final KMLPointFragment fragment;
    public final FolderPathResolver resolver;
    public final PlacemarkData placemark;
    public final int kind;

    public PlacemarkTask(KMLPointFragment fragment, FolderPathResolver resolver, PlacemarkData placemark, int kind) {
        this.fragment = fragment;
        this.resolver = resolver;
        this.placemark = placemark;
        this.kind = kind;
    }

    @Override
    public final PlaceLocation call() {
        String folderId = this.resolver != null ? this.resolver.folderIdFor(this.placemark.folderPath) : null;
        return this.fragment.repository.saveFavorite(KMLPointFragment.toMarker(this.placemark), folderId).toBlocking().value();
    }
}
