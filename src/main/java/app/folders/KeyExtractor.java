/*
 * Declares a mapping that turns an item into the String key returned by getKey.
 */
package app.folders;

public interface KeyExtractor {
    String getKey(Object item);
}
