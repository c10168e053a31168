/*
 * Carries a numeric error code, the HTTP status code of a failed server call when it is known, and
 * an optional cause. Constructors that take no status set it to 0.
 */
package com.mellerel.ads.core.network;

public class ServerException extends Exception {
    private final int errorCode;
    private final int statusCode;

    public ServerException(int errorCode) {
        // The cast selects the (int, Throwable) constructor instead of (int, int).
        this(errorCode, (Throwable) null);
    }

    public ServerException(int errorCode, int statusCode) {
        this(errorCode, statusCode, null);
    }

    public ServerException(int errorCode, int statusCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
        this.statusCode = statusCode;
    }

    public ServerException(int errorCode, Throwable throwable) {
        this(errorCode, 0, throwable);
    }

}
