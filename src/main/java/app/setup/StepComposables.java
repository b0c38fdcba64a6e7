package app.setup;

import composition.Brush;

/**
 * Built once at class load and shared. Each Brush pairs its own integer key with one content
 * object. The two exit-dialog buttons come from ExitDialogButton, and the rest from
 * SetupScreenContent constants.
 */
public abstract class StepComposables {

    public static final Brush backButtonContent;
    public static final Brush exitTitleContent;
    public static final Brush stepOneContent;
    public static final Brush stepTwoContent;
    public static final Brush exitDialogTitleContent;
    public static final Brush exitDialogBodyContent;

    static {
        SetupScreenContent backButton = SetupScreenContent.backButton;
        backButtonContent = new Brush(2079105899, backButton, false);
        SetupScreenContent exitDialogIcon = SetupScreenContent.exitDialogIcon;
        // Despite the field name, this wraps the exit-dialog icon branch.
        exitTitleContent = new Brush(-484604958, exitDialogIcon, false);
        ExitDialogButton continueButton = ExitDialogButton.CONFIRM;
        stepOneContent = new Brush(434125881, continueButton, false);
        ExitDialogButton cancelButton = ExitDialogButton.CANCEL;
        stepTwoContent = new Brush(278145339, cancelButton, false);
        SetupScreenContent exitDialogTitle = SetupScreenContent.exitDialogTitle;
        exitDialogTitleContent = new Brush(-1926846912, exitDialogTitle, false);
        SetupScreenContent exitDialogBody = SetupScreenContent.exitDialogBody;
        exitDialogBodyContent = new Brush(-2004837183, exitDialogBody, false);
    }
}
