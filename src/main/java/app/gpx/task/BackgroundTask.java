package app.gpx.task;

import android.util.Log;

import androidx.lifecycle.x0_2;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.gpx.route.GPXRouteFragment;

import settings.SettingsHolder;

import files.FileEntry;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import http.ResultCallback;

import org.json.JSONObject;

import reports.ReportHolder;
import reports.ReportManager;

import crash.CrashLogger;
import cache.AppCache;
import remote.SettingsController;
import appinfo.AppInfo;
import storage.ChipPresenter;

/**
 * Background callables; {@code mode} selects between decoding a stored route value,
 * checking and clearing a stored report file, and fetching the Crashlytics settings.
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

        // The payload type depends on mode: a String for 0, a ReportHolder for 1, and an AppCache
        // otherwise.
        switch (mode) {
            case 0: {
                String key = (String) payload;
                String positionKey = GPXRouteFragment.positionKey;
                x0_2 d0 = new x0_2(App.settings.getContext(), "routes");
                return d0.G(key);
            }
            case 1: {
                ReportManager r = ((ReportHolder) payload).reportManager;
                boolean isReady;
                CrashLogger.ensureInitialized();
                FileEntry fileEntry = r.fileEntry;
                ChipPresenter chipPresenter = (ChipPresenter) fileEntry.store;
                String fileName = (String) fileEntry.fileName;
                chipPresenter.getClass();

                // If the file exists it is deleted and the result is true without checking any
                // session.
                if (new File((File) chipPresenter.directory, fileName).exists()) {
                    Log.isLoggable("FirebaseCrashlytics", 2);

                    ChipPresenter chipPresenter1 = (ChipPresenter) fileEntry.store;
                    chipPresenter1.getClass();
                    new File((File) chipPresenter1.directory, fileName).delete();

                    isReady = true;

                } else {
                    String sessionId = r.findSessionId();
                    // Without the file, the result is true only when a session id exists and the
                    // validator accepts it.
                    isReady = sessionId != null && r.sessionValidator.isValidSession(sessionId);
                }
                // Autoboxed, so call() yields a Boolean in this mode.
                return isReady;
            }
            default: {
                SettingsController settingsController;
                AppCache appCache = (AppCache) payload;
                SettingsHolder holder = (SettingsHolder) appCache.settingsHolder;

                settingsController = (SettingsController) holder.settingsController;
                AppInfo appInfo = (AppInfo) holder.appInfo;
                JSONObject jsonObject = null;
                CrashLogger.prepareRequest();
                try {
                    // Parameters are built before the request because the ResultCallback is
                    // constructed with them.
                    HashMap map = SettingsController.buildParams(appInfo);

                    ResultCallback httpRequest = new ResultCallback(settingsController.url, map);
                    httpRequest.setHeader("User-Agent", "Crashlytics Android SDK/19.4.0");
                    httpRequest.setHeader("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_CRASHLYTICS_DEVELOPER_TOKEN");
                    SettingsController.addAppInfo(httpRequest, appInfo);

                    Log.isLoggable("FirebaseCrashlytics", 3);

                    map.toString();
                    Log.isLoggable("FirebaseCrashlytics", 2);

                    // Reached only if the request completes; any IOException skips it.
                    jsonObject = settingsController.parseResponse(httpRequest.execute());
                } catch (IOException e) {
                    Log.e("FirebaseCrashlytics", "Settings request failed.", e);
                }
                // Null whenever the request failed, so callers must handle a missing settings
                // object.
                return jsonObject;
            }
        }
    }
}
