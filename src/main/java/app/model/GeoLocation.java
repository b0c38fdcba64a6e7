package app.model;

import com.ralmetor.gpsjoystick.model.TextItem;

/**
 * The TextItem value: a row that only shows its text.
 */
public final class GeoLocation extends TextItem {
    public final String text;

    public GeoLocation(String text) {
        this.text = text;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TextItem) {
            return this.text.equals(((TextItem) obj).getText());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "TextItem{text=" + this.text + "}";
    }
}
