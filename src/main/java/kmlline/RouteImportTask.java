package kmlline;

import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLLineFragment;

import java.util.concurrent.Callable;

import app.ads2.PlacemarkData;
import app.folders.FolderPathResolver;

/**
 * Kind 0: saves one KML line of a bulk import as a route in the folder of its path, and returns
 * its index in the list.
 */
public final class RouteImportTask implements Callable<Integer> {
    public final KMLLineFragment fragment;
    public final String path;
    public final FolderPathResolver resolver;
    public final PlacemarkData placemark;
    public final int index;
    public final int kind;

    public RouteImportTask(KMLLineFragment fragment, String path, FolderPathResolver resolver, PlacemarkData placemark, int index, int kind) {
        this.fragment = fragment;
        this.path = path;
        this.resolver = resolver;
        this.placemark = placemark;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final Integer call() throws Exception {
        new SaveRouteCallable(this.fragment, this.resolver, this.placemark, 0).call();
        return this.index;
    }
}
