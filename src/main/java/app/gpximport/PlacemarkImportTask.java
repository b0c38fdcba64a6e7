package app.gpximport;

import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLPointFragment;

import java.util.concurrent.Callable;

import app.ads2.PlacemarkData;
import app.folders.FolderPathResolver;

/**
 * Kind 1: saves one KML placemark of a bulk import as a favorite in the folder of its path, and
 * returns its index in the list.
 */
public final class PlacemarkImportTask implements Callable<Integer> {
    public final KMLPointFragment fragment;
    public final String path;
    public final FolderPathResolver resolver;
    public final PlacemarkData placemark;
    public final int index;
    public final int kind;

    public PlacemarkImportTask(KMLPointFragment fragment, String path, FolderPathResolver resolver, PlacemarkData placemark, int index, int kind) {
        this.fragment = fragment;
        this.path = path;
        this.resolver = resolver;
        this.placemark = placemark;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final Integer call() {
        String folderId = this.resolver.folderIdFor(this.path);
        this.fragment.repository.saveFavorite(KMLPointFragment.toMarker(this.placemark), folderId).toBlocking().value();
        return this.index;
    }
}
