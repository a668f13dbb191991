package app.di;

// The index fields are positions within styleableAttrs.
public abstract class AttrStyleableIds {
    /**
     * The index fields below are plain positions in this array, so reordering it means renumbering
     * them. With three entries, an index of 3 or more throws ArrayIndexOutOfBoundsException.
     */
    public static int[] styleableAttrs = {0x010100c4, 0x7f030044, 0x7f030474};
    public static int index0 = 0;
    public static int index1 = 1;
    public static int index2 = 2;
}
