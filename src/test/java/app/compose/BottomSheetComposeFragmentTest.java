package app.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.Screens;
import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ads2.AppSettings;
import app.data.SettingKey;

/** Teleport cooldown sheet: the wait for the jump from the last mocked place to the one chosen on the map. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetComposeFragmentTest {

    @Test
    public void showsTheWaitOfTheJumpsDistance() {
        AppSettings settings = App.settings.getAppSettings();
        settings.prefs.put(SettingKey.LAST_LATITUDE, 0.0);
        settings.prefs.put(SettingKey.LAST_LONGITUDE, 0.0);
        settings.prefs.put(SettingKey.LAST_MOCKED_TIME, System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A long press on the main screen's map moves the start point there.
        find(main.getWindow().getDecorView()).getMapAsync(map -> map.performMapLongClick(new LatLng(0.0, 5.0)));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.cooldown_times_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetComposeFragment sheet = (BottomSheetComposeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.COOLDOWN_SHEET_TAG);
        List<String> texts = Screens.texts(sheet.getDialog().getWindow().getDecorView());
        // About 556 km: a wait of 1 h 15 min, a few seconds of which have passed.
        assertEquals("555km 974m", texts.get(texts.indexOf("Distance") + 1));
        assertTrue(texts.get(texts.indexOf("Remaining") + 1).startsWith("1h 14m "));
        // The columns stand apart: Elapsed starts after the Distance column's label and value end.
        View root = sheet.getDialog().getWindow().getDecorView();
        assertTrue(bounds(root, "Elapsed").getLeft() > Math.max(bounds(root, "Distance").getRight(), bounds(root, "555km 974m").getRight()));
    }

    /** Where the Compose text node showing [text] lies on the screen. */
    private static Rect bounds(View view, String text) {
        if (view instanceof ViewRootForTest) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), true, true)) {
                List<AnnotatedString> shown = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
                if (shown != null && shown.get(0).getText().equals(text)) return node.getBoundsInRoot();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Rect found = bounds(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static MapView find(View view) {
        if (view instanceof MapView) return (MapView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
