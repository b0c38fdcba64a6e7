package services;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ralmetor.gpsjoystick.model.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads2.AppSettings;
import app.model.ApplicationImpl;
import rx.SingleSubscriber;
import rx.Single;

/**
 * Loads the apps that the launcher shows, sorted by name. Kind 0 hands on a List of Application
 * (privacy mode's update dialog); kind 1 an array of "name;package" values (the auto-start app
 * setting).
 */
public final class ApplicationListLoader implements Single.OnSubscribe<Object> {
    public final AppSettings settings;
    public final int kind;

    public ApplicationListLoader(AppSettings settings, int kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public void call(SingleSubscriber<? super Object> subscriber) {
        List<Application> applications;
        try {
            applications = loadApplications();
        } catch (Throwable t) {
            subscriber.onError(t);
            return;
        }
        switch (this.kind) {
            case 0:
                subscriber.onSuccess(applications);
                return;
            default:
                String[] values = new String[applications.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = applications.get(i).getName() + ";" + applications.get(i).getPackageName();
                }
                subscriber.onSuccess(values);
        }
    }

    private List<Application> loadApplications() {
        PackageManager packageManager = this.settings.context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<Application> applications = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // An app with several launcher icons is listed once.
            if (!packages.contains(packageName)) {
                packages.add(packageName);
                applications.add(new ApplicationImpl(info.activityInfo.applicationInfo.loadLabel(packageManager).toString(), packageName));
            }
        }
        Collections.sort(applications, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return applications;
    }
}
