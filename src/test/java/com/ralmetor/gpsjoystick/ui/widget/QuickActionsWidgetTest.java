package com.ralmetor.gpsjoystick.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.DialogFragment;
import androidx.glance.appwidget.GlanceAppWidgetManager;
import androidx.glance.appwidget.action.InvisibleActionTrampolineActivity;
import androidx.glance.appwidget.state.GlanceAppWidgetStateKt;
import androidx.glance.session.SessionManagerKt;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.Screens;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.model.Coordinate;
import com.ralmetor.gpsjoystick.service.OverlayService;
import com.ralmetor.gpsjoystick.ui.favorites.FavoritesActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads2.AppSettings;
import app.data.SettingKey;
import app.db.Favorite;
import app.db.RouteEntity;
import app.widget.RoutesAppWidget;
import io.realm.Realm;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The home-screen widget: placed, configured, drawn and tapped as a launcher and the system would. */
@RunWith(RobolectricTestRunner.class)
public class QuickActionsWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = App.settings.getAppSettings();
    private final int widgetId = 7;

    @Before
    public void placeWidget() throws ReflectiveOperationException {
        // What a device does and Robolectric doesn't: the main process has the package's name, and
        // WorkManager, which runs Glance's sessions, is initialized for it as the manifest's startup
        // provider does (Robolectric keeps the previous test's instance: it is dropped).
        ShadowApplication.setProcessName(app.getPackageName());
        app.getApplicationInfo().processName = app.getPackageName();
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        String[] names = {"Home", "Work", "Gym", "Park", "Lake"};
        for (int i = 0; i < names.length; i++) {
            Favorite favorite = new Favorite();
            favorite.setId(names[i].toLowerCase());
            favorite.setName(names[i]);
            favorite.setLatitude(50 + i);
            favorite.setLongitude(13.4);
            realm.copyToRealm(favorite);
        }
        RouteEntity route = new RouteEntity();
        route.setId("loop");
        route.setName("Loop");
        realm.copyToRealm(route);
        realm.commitTransaction();
        realm.close();

        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, QuickActionsGlanceReceiver.class);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(widgetId, info);
    }

    /**
     * The widget's Glance session closes and its worker ends, as when the widget is removed: left waiting on the main
     * looper, that worker would close the next test's session, which Glance keeps under the same key.
     */
    @After
    public void closeWidgetSession() throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> SessionManagerKt.getGlanceSessionManager()
                .runWithLock((sessions, locked) -> sessions.closeSession("appWidget-" + widgetId, locked), continuation));
        waitFor(() -> sessionWork().stream().allMatch(work -> work.getState().isFinished()));
    }

    @Test
    public void pickedFavoritesShowOnTheWidgetAndATapTeleports() {
        update();
        waitFor(() -> widgetTexts().contains("Tap to choose what to show"));

        WidgetConfigActivity config = openConfig();
        config.findViewById(R.id.add_button).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment add = (DialogFragment) config.getSupportFragmentManager().findFragmentByTag(WidgetConfigActivity.ADD_DIALOG_TAG);
        ListView options = ((AlertDialog) add.getDialog()).getListView();
        assertEquals("Favorites", options.getAdapter().getItem(0).toString());
        options.performItemClick(null, 0, 0);
        Intent pick = shadowOf(config).getNextStartedActivityForResult().intent;
        assertEquals(FavoritesActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(config).receiveResult(pick, Activity.RESULT_OK, picked("home", "work"));
        waitFor(() -> widgetTexts().contains("Work"));
        assertEquals(Arrays.asList("GPS Joystick", "FAVORITES", "ROUTES", "Home", "Work"), widgetTexts());
        View widget = widgetView();

        widget.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 600, 800);
        tap(findList(widget).getChildAt(0));
        Intent trampoline = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(InvisibleActionTrampolineActivity.class, trampoline).create();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent teleport = shadowOf(app).getNextStartedService();
        assertEquals("theappninjas.gpsjoystick.TELEPORT", teleport.getAction());
        Coordinate target = OverlayService.readCoordinate(teleport);
        assertEquals(50, target.getLatitude(), 1e-5);
        assertEquals(13.4, target.getLongitude(), 1e-5);
    }

    @Test
    public void aFreeWidgetHoldsThreeItemsAndAProWidgetMore() {
        WidgetConfigActivity config = openConfig();
        config.onActivityResult(0, Activity.RESULT_OK, picked("home", "work", "gym", "park"));
        waitFor(() -> config.hasChanges);
        assertEquals("fav:home,fav:work,fav:gym", settings.prefs.get(SettingKey.WIDGET_ITEMS, "7", ""));
        assertNotNull(config.getSupportFragmentManager().findFragmentByTag(WidgetConfigActivity.ITEM_CAP_GATE_TAG));

        settings.prefs.put(SettingKey.SERVER_VALIDATED_TIER, "PRO");
        settings.prefs.put(SettingKey.PRO_SUBSCRIPTION_ACTIVE, true);
        config.onActivityResult(0, Activity.RESULT_OK, picked("park", "lake"));
        waitFor(() -> config.items.size() == 5);
        assertEquals("fav:home,fav:work,fav:gym,fav:park,fav:lake", settings.prefs.get(SettingKey.WIDGET_ITEMS, "7", ""));
    }

    @Test
    public void theWidgetStateListsTheStoredItemsInTheirOrderAndDropsGoneOnes() throws Exception {
        settings.prefs.put(SettingKey.WIDGET_ITEMS, "7", "route:loop,fav:gone,fav:work");
        update();
        // Read once the widget is drawn from it: polling DataStore while it writes can race its file.
        waitFor(() -> widgetTexts().contains("Work"));
        JSONArray items = new JSONArray(widgetState().get(RoutesAppWidget.INSTANCE.getItemsKey()));
        assertEquals(2, items.length());
        assertEquals("R", items.getJSONObject(0).getString("type"));
        assertEquals("Loop", items.getJSONObject(0).getString("name"));
        assertEquals(0, items.getJSONObject(0).getDouble("lat"), 0);
        assertEquals("F", items.getJSONObject(1).getString("type"));
        assertEquals("work", items.getJSONObject(1).getString("id"));
        assertEquals(51, items.getJSONObject(1).getDouble("lat"), 0);
    }

    @Test
    public void aConfigureRequestWithoutAWidgetIdIsCancelled() {
        Activity config = Robolectric.buildActivity(WidgetConfigActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get();
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
    }

    @Test
    public void aConfiguredWidgetIsReportedDoneSoTheLauncherKeepsIt() {
        WidgetConfigActivity config = openConfig();
        config.onActivityResult(0, Activity.RESULT_OK, picked("home"));
        waitFor(() -> config.hasChanges);

        config.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(widgetId, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    /** The launcher asks the receiver to draw the placed widget. */
    private void update() {
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, QuickActionsGlanceReceiver.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
    }

    private Preferences widgetState() {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    GlanceAppWidgetStateKt.getAppWidgetState(RoutesAppWidget.INSTANCE, app,
                            new GlanceAppWidgetManager(app).getGlanceIdBy(widgetId), continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private List<WorkInfo> sessionWork() {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork("appWidget-" + widgetId).get();
        } catch (ExecutionException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private WidgetConfigActivity openConfig() {
        return Robolectric.buildActivity(WidgetConfigActivity.class, new Intent(app, WidgetConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
    }

    private static Intent picked(String... ids) {
        return new Intent().putExtra(FavoritesActivity.KEY_PLACE_LOCATION_IDS, ids)
                .putExtra(FavoritesActivity.KEY_SELECTED_FOLDER_IDS, new String[0]);
    }

    private View widgetView() {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
    }

    private List<String> widgetTexts() {
        return widgetView() == null ? Arrays.asList() : Screens.texts(widgetView());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Taps the first view under [view] that takes taps. */
    private static boolean tap(View view) {
        if (view.hasOnClickListeners()) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** Lets the main looper's clock run while background work (Rx, coroutines, WorkManager) goes on, until [done]. */
    private static void waitFor(BooleanSupplier done) {
        for (int waited = 0; !done.getAsBoolean(); waited += 20) {
            if (waited > 60_000) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
