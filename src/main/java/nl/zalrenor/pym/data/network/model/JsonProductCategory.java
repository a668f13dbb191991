package nl.zalrenor.pym.data.network.model;

import q6.a_2;
import q6.b_2;

import w3.c;

/**
 * The annotation strings differ from the constant names, so renaming a constant does not change
 * its string.
 */
public enum JsonProductCategory {
    @c("photobook")
    Photobook ,
    @c("photobook_square")
    PhotobookSquare,
    @c("photobook_comments")
    PhotobookComments;

    public static a_2 getEntries() { return $ENTRIES; }
    /**
     * Initialised after the constants are created, so values() is complete here.
     */
    private static final a_2 $ENTRIES = b_2.a(values());

}
