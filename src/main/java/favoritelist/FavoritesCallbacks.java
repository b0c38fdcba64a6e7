package favoritelist;

/**
 * The favorites screen's answer to a cancelled altitude lookup: stop it and name the place as it is.
 */
public interface FavoritesCallbacks {
    void resetRouteLookup();
}
