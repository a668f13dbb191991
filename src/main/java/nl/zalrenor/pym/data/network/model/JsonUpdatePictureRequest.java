package nl.zalrenor.pym.data.network.model;

import w3.c;

/**
 * Both fields are public and stay null until assigned.
 */
public class JsonUpdatePictureRequest {

    @c("photoUuid")
    public String uuid;

    @c("photoBase64")
    public String photoBase64;

}
