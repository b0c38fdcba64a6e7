package kmlline;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.model.Route;
import com.ralmetor.gpsjoystick.ui.gpx.kml.KMLLineFragment;

import java.util.concurrent.Callable;

import app.ads2.PlacemarkData;
import app.folders.FolderPathResolver;

/**
 * Kind 0: saves one KML line as a route, in the folder of its path when a resolver is given, else
 * at the top level.
 */
public final class SaveRouteCallable implements Callable<Route> {
    public final KMLLineFragment fragment;
    public final FolderPathResolver resolver;
    public final PlacemarkData placemark;
    public final int kind;

    public SaveRouteCallable(KMLLineFragment fragment, FolderPathResolver resolver, PlacemarkData placemark, int kind) {
        this.fragment = fragment;
        this.resolver = resolver;
        this.placemark = placemark;
        this.kind = kind;
    }

    @Override
    public final Route call() {
        String folderId = this.resolver != null ? this.resolver.folderIdFor(this.placemark.folderPath) : null;
        String name = this.placemark.name != null ? this.placemark.name : this.fragment.getString(R.string.untitled);
        return (Route) this.fragment.settingsStore.addRoutesToFolder(name, folderId, KMLLineFragment.toCoordinateList(this.placemark)).toBlocking().value();
    }
}
