package app.gpx.task;

import android.util.Log;

import settings.SettingsHolder;
import files.FileEntry;
import http.ResultCallback;
import reports.ReportHolder;
import reports.ReportManager;
import crash.CrashLogger;
import cache.AppCache;
import remote.SettingsController;
import appinfo.AppInfo;
import storage.ChipPresenter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Library code that R8 had merged into BackgroundTask: Firebase Crashlytics' report-file check and
 * settings fetch. Nothing in the app calls them. They are kept here as they were, out of the
 * build (exclude list), so that BackgroundTask builds with the app's own route lookup.
 */
final class BackgroundTaskLibraryParts {
    public final int mode = 1;
    public final Object payload = null;

    public final Object call() {
        int mode = this.mode;
        Object payload = this.payload;
        switch (mode) {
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
