package com.elrorio.cwthree.callbacks;

/**
 * Callback reporting success, error or close.
 */
public interface StatusCallback{

    /**
     * id comes only with success. Error text comes through onError, and a plain close through
     * onClose.
     */
    void onSuccess(String id);

    void onError(String error);

    void onClose();
}
