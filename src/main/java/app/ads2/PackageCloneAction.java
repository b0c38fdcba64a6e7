package app.ads2;

import java.io.File;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Makes privacy mode's copy of the app and hands on its package file. Mode 0 takes a new app name
 * and makes a new copy; mode 1 takes the package name of an installed copy and makes its new
 * version.
 */
public final class PackageCloneAction implements Single.OnSubscribe<File> {
    public final ApkCloner cloner;
    public final String name;
    public final int mode;

    public PackageCloneAction(ApkCloner cloner, String name, int mode) {
        this.cloner = cloner;
        this.name = name;
        this.mode = mode;
    }

    @Override
    public void call(SingleSubscriber<? super File> subscriber) {
        File apk;
        try {
            apk = this.mode == 0 ? this.cloner.createCopy(this.name) : this.cloner.updateCopy(this.name);
        } catch (Throwable t) {
            subscriber.onError(t);
            return;
        }
        subscriber.onSuccess(apk);
    }
}
