package app.widget;

import composable.Brush;

public abstract class ComposableLambdaSingle {
    /**
     * Wraps THIRD, which runs the default branch of ComposableLambda.
     */
    public static final Brush lambdaOnly = new Brush(594917923, ComposableLambda.THIRD, false);
}
