package app.lists;

/**
 * The list helper that DispatchingClickListener's adapter-and-holder constructor takes. That
 * constructor does not read it, and nothing in the app calls it.
 */
public final class ListHelper {
}
