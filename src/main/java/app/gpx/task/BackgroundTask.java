package app.gpx.task;

import android.util.Log;

import app.folders.FolderPathResolver;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Background callable that decodes a stored route value. The library modes that R8 had merged in
 * (Crashlytics report check and settings fetch) are kept in BackgroundTaskLibraryParts, out of the
 * build.
 */
public final class BackgroundTask implements Callable {
    public final int mode;
    public final Object payload;

    public BackgroundTask(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        int mode = this.mode;
        Object payload = this.payload;

        // The payload is a String.
        switch (mode) {
            default: {
                String key = (String) payload;
                String positionKey = GPXRouteFragment.positionKey;
                FolderPathResolver d0 = new FolderPathResolver(App.settings.getFolderRepository2(), "routes");
                return d0.folderIdFor(key);
            }
        }
    }
}
