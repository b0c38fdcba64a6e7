/*
 * An immutable value holding five integer color resource ids, one per widget color role. Equality
 * compares all five ids, hashCode folds them with the multiplier 31, and toString lists them in
 * constructor order. Two instances built from the same ids therefore behave as the same key in
 * hash-based collections.
 */
package app.widget;

public final class ResolvedThemeColorIds {
    public final int greenRes;
    public final int onSurfaceRes;
    public final int onSurfaceVariantRes;
    public final int pillActiveBgRes;
    public final int surfaceRes;

    public ResolvedThemeColorIds(int surfaceRes, int onSurfaceRes, int onSurfaceVariantRes, int greenRes, int pillActiveBgRes) {
        this.surfaceRes = surfaceRes;
        this.onSurfaceRes = onSurfaceRes;
        this.onSurfaceVariantRes = onSurfaceVariantRes;
        this.greenRes = greenRes;
        this.pillActiveBgRes = pillActiveBgRes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null and for other types, so equals returns false instead of
        // throwing.
        if (!(obj instanceof ResolvedThemeColorIds)) {
            return false;
        }
        ResolvedThemeColorIds resolvedThemeColorIds = (ResolvedThemeColorIds) obj;
        if (this.surfaceRes != resolvedThemeColorIds.surfaceRes || this.onSurfaceRes != resolvedThemeColorIds.onSurfaceRes || this.onSurfaceVariantRes != resolvedThemeColorIds.onSurfaceVariantRes || this.greenRes != resolvedThemeColorIds.greenRes || this.pillActiveBgRes != resolvedThemeColorIds.pillActiveBgRes) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields in constructor order. With ids 1, 2, 3, 4 and 5, the result is
        // (((1*31+2)*31+3)*31+4)*31+5 = 986115. Larger resource ids overflow int and wrap, as Java
        // arithmetic does.
        return (((((((this.surfaceRes * 31) + this.onSurfaceRes) * 31) + this.onSurfaceVariantRes) * 31) + this.greenRes) * 31) + this.pillActiveBgRes;
    }

    public final String toString() {
        int surface = this.surfaceRes;
        int onSurface = this.onSurfaceRes;
        int onSurfaceVariant = this.onSurfaceVariantRes;
        int green = this.greenRes;
        int pillActiveBg = this.pillActiveBgRes;
        StringBuilder sb = new StringBuilder("ResolvedThemeColorIds(surfaceRes=");
        sb.append(surface);
        sb.append(", onSurfaceRes=");
        sb.append(onSurface);
        sb.append(", onSurfaceVariantRes=");
        sb.append(onSurfaceVariant);
        sb.append(", greenRes=");
        sb.append(green);
        sb.append(", pillActiveBgRes=");
        sb.append(pillActiveBg);
        sb.append(")");
        return sb.toString();
    }
}
