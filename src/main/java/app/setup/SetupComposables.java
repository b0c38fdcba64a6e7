package app.setup;

import composition.Brush;

/**
 * Wraps the two denied-tab labels once at class load. Each Brush gets its own integer key.
 */
public abstract class SetupComposables {

    public static final Brush settingsDeniedContent;
    public static final Brush adbDeniedContent;

    static {
        SetupScreenContent content = SetupScreenContent.deniedSettingsTab;
        settingsDeniedContent = new Brush(2117310346, content, false);
        SetupScreenContent content2 = SetupScreenContent.deniedAdbTab;
        adbDeniedContent = new Brush(-1878455821, content2, false);
    }
}
