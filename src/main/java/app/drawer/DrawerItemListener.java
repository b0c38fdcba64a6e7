package app.drawer;

import com.ralmetor.gpsjoystick.ui.main.MainActivity;

/**
 * The main screen whose navigation drawer items ActionDispatcher handles.
 */
public final class DrawerItemListener {
    public final MainActivity activity;

    public DrawerItemListener(MainActivity activity) {
        this.activity = activity;
    }
}
