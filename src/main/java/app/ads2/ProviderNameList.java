package app.ads2;

import java.util.ArrayList;

/**
 * A plain ArrayList subtype for the static provider name lists. Elements are read back by casting
 * to String.
 */
public final class ProviderNameList extends ArrayList {
}
