package com.ralmetor.gpsjoystick.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.Documents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import app.db.Favorite;
import io.realm.Realm;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Settings: the database is saved to a picked document and restored from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void backupThenRestoreGivesBackTheSavedFavorites() throws Exception {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        addFavorite("home");
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Uri uri = Documents.uri("backup.db");

        pick(activity, R.string.settings_save_database_title, uri);
        addFavorite("work");
        pick(activity, R.string.settings_restore_database_title, uri);

        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(Favorite.class).findAll().size());
        assertEquals("home", realm.where(Favorite.class).findFirst().getName());
        realm.close();
    }

    @Test
    public void aRestoreThatCannotReadTheDocumentKeepsTheDatabase() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        addFavorite("home");
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        pick(activity, R.string.settings_restore_database_title, Documents.uri("missing.db"));

        Realm realm = Realm.getDefaultInstance();
        assertEquals("home", realm.where(Favorite.class).findFirst().getName());
        realm.close();
    }

    private static void pick(Activity activity, int title, Uri uri) {
        clickPreference(activity, title);
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of the settings list that shows this title. */
    public static void clickPreference(Activity activity, int title) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && activity.getString(title).equals(((Preference) item).getTitle())) {
                list.performItemClick(null, i, i);
            }
        }
    }


    private static void addFavorite(String name) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Favorite favorite = r.createObject(Favorite.class, name);
            favorite.setName(name);
        });
        realm.close();
    }
}
