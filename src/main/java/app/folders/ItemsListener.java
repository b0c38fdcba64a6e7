/*
 * Declares a callback that receives an item list through onItemsChanged.
 */
package app.folders;

import java.util.ArrayList;

public interface ItemsListener {
    void onItemsChanged(ArrayList items);
}
