/*
 * A value type whose equality, hash and text form are built from five ColorProvider fields, in the
 * order surface, onSurface, onSurfaceVariant, green, pillActiveBg. Two palettes are equal only
 * when each provider equals its counterpart, so the result follows ColorProvider's own equals.
 */
package app.widget;

import androidx.glance.unit.ColorProvider;

/**
 * Holds the same five roles as ResolvedThemeColorIds, as ColorProvider objects. Every field must be
 * non-null, or equals and hashCode throw.
 */
public final class WidgetColorPalette {
    public final ColorProvider green;
    public final ColorProvider onSurface;
    public final ColorProvider onSurfaceVariant;
    public final ColorProvider pillActiveBg;
    public final ColorProvider surface;

    public WidgetColorPalette(ColorProvider surface, ColorProvider onSurface, ColorProvider onSurfaceVariant, ColorProvider green, ColorProvider pillActiveBg) {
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
        // Comparison stops at the first unequal role. equals is called on this object's field,
        // with the other palette's field as the argument.
        if (!this.surface.equals(widgetColorPalette.surface) || !this.onSurface.equals(widgetColorPalette.onSurface) || !this.onSurfaceVariant.equals(widgetColorPalette.onSurfaceVariant) || !this.green.equals(widgetColorPalette.green) || !this.pillActiveBg.equals(widgetColorPalette.pillActiveBg)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the colors' hashes with the same 31 fold as ResolvedThemeColorIds.
        return this.pillActiveBg.hashCode() + ((this.green.hashCode() + ((this.onSurfaceVariant.hashCode() + ((this.onSurface.hashCode() + (this.surface.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        // Concatenation uses each provider's toString; a null field prints as "null" here.
        return "WidgetColorPalette(surface=" + this.surface + ", onSurface=" + this.onSurface + ", onSurfaceVariant=" + this.onSurfaceVariant + ", green=" + this.green + ", pillActiveBg=" + this.pillActiveBg + ")";
    }
}
