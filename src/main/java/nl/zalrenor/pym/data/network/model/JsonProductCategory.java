/*
 * Gson reads and writes these three constants as the lower-case strings in their SerializedName
 * annotations, not their Java names.
 */
package nl.zalrenor.pym.data.network.model;

import com.google.gson.annotations.SerializedName;

public enum JsonProductCategory {
    @SerializedName("photobook")
    Photobook,
    @SerializedName("photobook_square")
    PhotobookSquare,
    @SerializedName("photobook_comments")
    PhotobookComments;

}
