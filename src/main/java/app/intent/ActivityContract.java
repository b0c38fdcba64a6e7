/*
 * Subclasses turn an input into a launch Intent, and a result code plus Intent into an output;
 * createSession returns null unless overridden.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import store.PreferenceStore;

public abstract class ActivityContract {
    public abstract Intent createIntent(Context context, Object input);

    public PreferenceStore createSession(Context context, Object input) {
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intentData);
}
