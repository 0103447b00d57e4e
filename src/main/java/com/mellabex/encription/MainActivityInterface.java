/*
 * Receives the text that Encrypt and Decrypt produce from their callbacks.
 */
package com.mellabex.encription;

public interface MainActivityInterface {
    void setMessage(String message);
}
