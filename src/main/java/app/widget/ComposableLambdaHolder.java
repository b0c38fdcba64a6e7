package app.widget;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
    /**
     * Each ComposableLambda pairs a fixed key with one shared ComposableLambda instance.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-889025887, false, ComposableLambda.FIRST);
    public static final androidx.compose.runtime.internal.ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(-1070923567, false, ComposableLambda.SECOND);
}
