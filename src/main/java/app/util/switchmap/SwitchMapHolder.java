package app.util.switchmap;

import app.state.UserTierResolver;

public abstract class SwitchMapHolder {
    // Maps the two resolved values to switch case indices.
    public static final int[] switchMap = new int[2];
    
    static {
        // A NoSuchFieldError here is swallowed and slot 0 stays 0, as do all other slots.
        try {
            switchMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
