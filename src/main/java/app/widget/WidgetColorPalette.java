package app.widget;

import colors.ThemeColor;

/**
 * Holds the same five roles as ResolvedThemeColorIds, as ThemeColor objects. Every field must be
 * non-null, or equals and hashCode throw.
 */
public final class WidgetColorPalette {
    public final ThemeColor green;
    public final ThemeColor onSurface;
    public final ThemeColor onSurfaceVariant;
    public final ThemeColor pillActiveBg;
    public final ThemeColor surface;

    public WidgetColorPalette(ThemeColor surface, ThemeColor onSurface, ThemeColor onSurfaceVariant, ThemeColor green, ThemeColor pillActiveBg) {
        this.surface = surface;
        this.onSurface = onSurface;
        this.onSurfaceVariant = onSurfaceVariant;
        this.green = green;
        this.pillActiveBg = pillActiveBg;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetColorPalette)) {
            return false;
        }
        WidgetColorPalette widgetColorPalette = (WidgetColorPalette) obj;
        if (!this.surface.equals(widgetColorPalette.surface) || !this.onSurface.equals(widgetColorPalette.onSurface) || !this.onSurfaceVariant.equals(widgetColorPalette.onSurfaceVariant) || !this.green.equals(widgetColorPalette.green) || !this.pillActiveBg.equals(widgetColorPalette.pillActiveBg)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines only each color's resId, using the same 31 fold as ResolvedThemeColorIds.
        // Colors that ThemeColor.equals treats as equal must share a resId, or the hash breaks the
        // equals contract.
        return this.pillActiveBg.resId + ((this.green.resId + ((this.onSurfaceVariant.resId + ((this.onSurface.resId + (this.surface.resId * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "WidgetColorPalette(surface=" + this.surface + ", onSurface=" + this.onSurface + ", onSurfaceVariant=" + this.onSurfaceVariant + ", green=" + this.green + ", pillActiveBg=" + this.pillActiveBg + ")";
    }
}
