/*
 * Options type with no members of its own; GrowingByteStream reads the initialSize it inherits.
 */
package app.io;

import options.BaseOptions;

public final class StreamOptions extends BaseOptions {
}
