package app.widget;

import composable.Brush;

public abstract class ComposableLambdaHolder {
    /**
     * Each Brush pairs a fixed key with one shared ComposableLambda instance.
     */
    public static final Brush firstLambda = new Brush(-889025887, ComposableLambda.FIRST, false);
    public static final Brush secondLambda = new Brush(-1070923567, ComposableLambda.SECOND, false);
}
