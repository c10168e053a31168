/*
 * Single-method listener interface that receives one String of text.
 */
package com.elrorio.cwthree.callbacks;

public interface MessageCallback{

    void onMessage(String text);
}
