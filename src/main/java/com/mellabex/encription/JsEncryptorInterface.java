/*
 * Reports encryption or decryption output, or an error, through the given callback.
 */
package com.mellabex.encription;

public interface JsEncryptorInterface {
    void encrypt(final String input, final String password, final JsCallback callback);

    void decrypt(final String input, final String password, final JsCallback callback);
}
