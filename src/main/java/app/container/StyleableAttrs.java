/*
 * Holds twelve static int arrays of fixed values that other code reads by index; the class keeps
 * no other state and has no methods. Several values recur across arrays: 2130903902, for example,
 * sits in chipAttrs, cardAttrs, buttonAttrs, badgeAttrs and inputAttrs.
 */
package app.container;

public final class StyleableAttrs {

    /**
     * Each array lists its values in ascending order. Inserting an entry shifts the index of every
     * entry after it, so adding one before 2130903232 here would move that value from index 1 to
     * index 2.
     */
    public static final int[] chipAttrs = {
            2130903101,
            2130903232,
            2130903483,
            2130903491,
            2130903902
    };

    public static final int[] cardAttrs = {
            2130903255,
            2130903902,
            2130903935,
            2130903956
    };

    public static final int[] buttonAttrs = {
            2130903610,
            2130903611,
            2130903797,
            2130903902,
            2130903935
    };

    public static final int[] gaugeAttrs = {
            2130903287,
            2130903735,
            2130903759
    };

    /**
     * rowAttrs is the only array that mixes values below 2130903000 with larger ones. Its three
     * smaller values come first, which keeps the ascending order.
     */
    public static final int[] rowAttrs = {
            16842766,
            16842904,
            16843087,
            2130903694,
            2130903728,
            2130903761,
            2130903935
    };

    public static final int[] tabAttrs = {
            2130903501,
            2130903502
    };

    public static final int[] sliderAttrs = {
            2130903178,
            2130903618,
            2130903767
    };

    public static final int[] avatarAttrs = {
            2130903084,
            2130903085,
            2130903509,
            2130903617,
            2130903618
    };

    public static final int[] badgeAttrs = {
            2130903902
    };

    public static final int[] progressAttrs = {
            2130903343,
            2130903656,
            2130903777
    };

    public static final int[] toolbarAttrs = {
            2130903995
    };

    public static final int[] inputAttrs = {
            2130903902,
            2130903933,
            2130903934,
            2130903935,
            2130903956,
            2130904028
    };
}
