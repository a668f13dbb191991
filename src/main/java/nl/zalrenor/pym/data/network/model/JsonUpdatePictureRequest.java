/*
 * Gson request body carrying a photo id and Base64 photo data under photoUuid and photoBase64.
 */
package nl.zalrenor.pym.data.network.model;

import com.google.gson.annotations.SerializedName;

public class JsonUpdatePictureRequest {

    @SerializedName("photoUuid")
    public String uuid;

    @SerializedName("photoBase64")
    public String photoBase64;

}
