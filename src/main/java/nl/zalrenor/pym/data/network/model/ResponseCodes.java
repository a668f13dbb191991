/*
 * Named HTTP status codes; the private constructor leaves INSTANCE as the only instance, and it
 * holds no state since every constant is static.
 */
package nl.zalrenor.pym.data.network.model;

public final class ResponseCodes {

    public final static int BAD_REQUEST = 400;
    public final static int UNAUTHORIZED = 401;
    public final static int FORBIDDEN = 403;
    public final static int NOT_FOUND = 404;
    public final static int MULTI_STATUS = 207;

    private ResponseCodes() {
    }

    public static final ResponseCodes INSTANCE = new ResponseCodes();
}
