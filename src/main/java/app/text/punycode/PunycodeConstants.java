/*
 * Punycode helpers. adapt recomputes the bias from a delta with damping 700 on the first call, or
 * halving after that. digitToBasic maps digits 0–25 to 'a'–'z' and 26–35 to '0'–'9', and throws
 * for anything else.
 */
package app.text.punycode;

import uh.h_2;

public abstract class PunycodeConstants {
    public static int adapt(int delta, int count, boolean first) {
        int scaled;
        if (first) {
            scaled = delta / 700;
        } else {
            scaled = delta / 2;
        }
        // For example, delta 100, count 1, first false gives scaled 50, value 100, no loop, and
        // 3600/138, which returns 26.
        int value = scaled + scaled / count;
        int j = 0;
        while (value > 455) {
            value /= 35;
            j += 36;
        }
        return value * 36 / (value + 38) + j;
    }
    public static final h_2 ACE_PREFIX;
    public static int digitToBasic(int digit) {
        if (digit < 26) {
            return digit + 97;
        }
        if (digit < 36) {
            return digit + 22;
        }
        throw new IllegalStateException(("unexpected digit: " + digit).toString());
    }
    static {
        h_2 unusedBytes = h_2.s;
        ACE_PREFIX = r7.a_2.i("xn--");
    }
}
