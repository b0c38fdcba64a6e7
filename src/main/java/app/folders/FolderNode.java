/*
 * Holds one tree node: a fixed id and depth, a changeable name, an ordered child list and
 * insertion-ordered attributes.
 */
package app.folders;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class FolderNode {
    public final ArrayList children = new ArrayList();
    public final int depth;
    public final String id;
    public String name;
    public final LinkedHashMap attributes = new LinkedHashMap();

    public FolderNode(String str, int i) {
        this.id = str;
        this.depth = i;
    }
}
