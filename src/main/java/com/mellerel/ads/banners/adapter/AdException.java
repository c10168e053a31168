package com.mellerel.ads.banners.adapter;

/**
 * Checked failure while preparing an ad. buildHtml declares it, and LoadTask turns it into
 * onAdFailed.
 */
public class AdException extends Exception {

    /**
     * Constructs a new {@code AdException}.
     */
    public AdException() {
        super();
    }

    /**
     * Constructs a new {@code AdException} with the specified
     * detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public AdException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code AdException} with the specified cause;
     * the detail message is not used.
     *
     * @param detailMessage ignored.
     * @param throwable     the cause of this exception.
     */
    public AdException(String detailMessage, Throwable throwable) {
        // Only the cause is stored, so getMessage returns the cause's toString(), or null when the
        // cause is null.
        super(throwable);
    }

}
