/*
 * Declares one method that takes an untyped ArrayList and returns another.
 */
package app.folders;

import java.util.ArrayList;

public interface FolderFilter {
    ArrayList filter(java.util.ArrayList items);
}
