package app.data;

import android.app.Application;

import com.ralmetor.gpsjoystick.app.App;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.robolectric.RuntimeEnvironment;

/** A fresh default Realm in the test's own files folder, as App.initRealm sets it up. */
final class DataTestRealm {

    static Realm open() {
        Application application = RuntimeEnvironment.getApplication();
        App.context = application;
        Realm.init(application);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(5L).build());
        return Realm.getDefaultInstance();
    }

    private DataTestRealm() {
    }
}
