package app.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML text helpers for the KML writer.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    /**
     * Puts text into element as a text node, then appends child to parent. KmlIo passes the same
     * element as element and child.
     */
    public static void appendTextElement(Document document, String text, Element element, Element parent, Element child) {
        element.appendChild(document.createTextNode(text));
        parent.appendChild(child);
    }
}
