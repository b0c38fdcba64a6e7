/*
 * Static registry of six composable slot wrappers, all created together the first time any field
 * is read. Four wrap SetupScreenContent singletons and two wrap ExitDialogButton constants, each
 * with tracked set to false, so every caller shares one instance per slot.
 */
package app.setup;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Built once at class load and shared. Each ComposableLambda pairs its own integer key with one content
 * object. The two exit-dialog buttons come from ExitDialogButton, and the rest from
 * SetupScreenContent constants.
 */
public abstract class StepComposables {

    public static final ComposableLambda backButtonContent;
    /**
     * Wraps the warning icon at index 3; the exit dialog title text is wrapped by
     * exitDialogTitleContent.
     */
    public static final ComposableLambda exitTitleContent;
    /**
     * Wraps ExitDialogButton.CONFIRM.
     */
    public static final ComposableLambda stepOneContent;
    /**
     * Wraps ExitDialogButton.CANCEL.
     */
    public static final ComposableLambda stepTwoContent;
    public static final ComposableLambda exitDialogTitleContent;
    public static final ComposableLambda exitDialogBodyContent;

    static {
        SetupScreenContent backButton = SetupScreenContent.backButton;
        // Keys are fixed literals, so each slot keeps the same key on every run.
        backButtonContent = ComposableLambdaKt.composableLambdaInstance(2079105899, false, backButton);
        SetupScreenContent exitDialogIcon = SetupScreenContent.exitDialogIcon;
        exitTitleContent = ComposableLambdaKt.composableLambdaInstance(-484604958, false, exitDialogIcon);
        ExitDialogButton continueButton = ExitDialogButton.CONFIRM;
        stepOneContent = ComposableLambdaKt.composableLambdaInstance(434125881, false, continueButton);
        ExitDialogButton cancelButton = ExitDialogButton.CANCEL;
        stepTwoContent = ComposableLambdaKt.composableLambdaInstance(278145339, false, cancelButton);
        SetupScreenContent exitDialogTitle = SetupScreenContent.exitDialogTitle;
        exitDialogTitleContent = ComposableLambdaKt.composableLambdaInstance(-1926846912, false, exitDialogTitle);
        SetupScreenContent exitDialogBody = SetupScreenContent.exitDialogBody;
        exitDialogBodyContent = ComposableLambdaKt.composableLambdaInstance(-2004837183, false, exitDialogBody);
    }
}
