package com.elrorio.cwthree.callbacks;

/**
 * Callback for a failed or cancelled load.
 */
public interface LoadCallback{

    /**
     * error carries the failure text. A cancel arrives through onCancel and carries no text.
     */
    void onFailed(String error);

    void onCancel();
}
