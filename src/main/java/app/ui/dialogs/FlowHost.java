package app.ui.dialogs;

/**
 * The screen that a start flow dialog reports back to.
 */
public interface FlowHost {
}
