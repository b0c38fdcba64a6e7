/*
 * Three shared function objects, told apart by id, that draw nothing. Each invocation only tests
 * the Compose changed-flags argument and lets the Composer skip to the end of the current group
 * when it allows that. FIRST, SECOND and THIRD carry ids 0, 1 and 2.
 */
package app.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class ComposableLambda implements Function2 {
    public static final ComposableLambda FIRST = new ComposableLambda(0);
    public static final ComposableLambda SECOND = new ComposableLambda(1);
    public static final ComposableLambda THIRD = new ComposableLambda(2);
    public final int id;

    public ComposableLambda(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0: {
                Composer composer = (Composer) obj;
                // Nothing to draw: only skip the group when the composer allows it.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                // This is the same test as for id 0. With flags 6, 6 & 3 is 2, so the group is
                // skipped if the composer is skipping; with flags 7 the result is 3 and nothing
                // happens.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Any id other than 0 or 1 lands here, including THIRD's id 2.
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
