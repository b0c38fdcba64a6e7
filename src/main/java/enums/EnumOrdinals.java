package enums;

/**
 * Position of a user tier value (1 free, 2 ad-free, 3 pro), counted from 0.
 */
public final class EnumOrdinals {
    public static int of(int tier) {
        return tier - 1;
    }
}
