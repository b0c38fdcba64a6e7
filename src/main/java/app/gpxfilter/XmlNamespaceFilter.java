package app.gpxfilter;

/**
 * Lets the app's own GPX extension elements through (kind 1: the "gpsjoystick" namespace, whose
 * folder element holds the folder path of a waypoint or route). Other extensions are skipped
 * when reading and writing.
 */
public final class XmlNamespaceFilter {
    public static final String PREFIX = "gpsjoystick:";
    public static final String FOLDER_ELEMENT = PREFIX + "folder";

    public final int kind;

    public XmlNamespaceFilter(int kind) {
        this.kind = kind;
    }

    public final boolean accepts(String element) {
        return element != null && element.startsWith(PREFIX);
    }

    public final boolean isFolder(String element) {
        return FOLDER_ELEMENT.equals(element);
    }
}
