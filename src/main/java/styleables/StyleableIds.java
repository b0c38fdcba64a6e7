/*
 * Holds named constant arrays of integer ids, with the values in each array in ascending order;
 * the class is abstract and has only these static fields.
 */
package styleables;

public abstract class StyleableIds {

    /**
     * final fixes only the array reference, so any code can still change an element, and every
     * reader sees that change.
     */
    public static final int[] attrSetA = {
            16842784,
            2130969894
    };

    public static final int[] attrSetB = {
            2130969168
    };

    public static final int[] attrSetC = {
            2130969370
    };

    public static final int[] attrSetD = {
            2130969165,
            2130969530,
            2130969605,
            2130969712
    };

    public static final int[] attrSetE = {
            2130969637
    };

    public static final int[] attrSetF = {
            2130969460,
            2130969473,
            2130969970
    };

    public static final int[] attrSetG = {
            2130969779
    };

    public static final int[] attrSetH = {
            16842766,
            16843087,
            16843088,
            16843101,
            16843110,
            16843296,
            2130968906,
            2130969056
    };

    public static final int[] attrSetI = {
            16843033,
            16843233,
            16843241
    };
}
