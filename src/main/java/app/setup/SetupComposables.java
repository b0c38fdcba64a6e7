package app.setup;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Wraps the two denied-tab labels once at class load. Each ComposableLambda gets its own integer key.
 */
public abstract class SetupComposables {

    public static final ComposableLambda settingsDeniedContent;
    public static final ComposableLambda adbDeniedContent;

    static {
        SetupScreenContent content = SetupScreenContent.deniedSettingsTab;
        settingsDeniedContent = ComposableLambdaKt.composableLambdaInstance(2117310346, false, content);
        SetupScreenContent content2 = SetupScreenContent.deniedAdbTab;
        adbDeniedContent = ComposableLambdaKt.composableLambdaInstance(-1878455821, false, content2);
    }
}
