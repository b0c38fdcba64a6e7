/*
 * Registers ComposableLambda.THIRD as one shared, untracked Compose lambda under a fixed integer
 * key.
 */
package app.widget;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaSingle {
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaOnly = ComposableLambdaKt.composableLambdaInstance(594917923, false, ComposableLambda.THIRD);
}
