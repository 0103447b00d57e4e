package com.mellabex.encription;

import android.content.Context;

/**
 * Encrypts and decrypts through the app's JavaScript routines (assets), as Encrypt and Decrypt
 * ask. With no routine loaded, both report an error to the callback.
 */
public class JsEncryptor implements JsEncryptorInterface {
    private final Context context;

    private JsEncryptor(Context context) {
        this.context = context;
    }

    public static JsEncryptor evaluateAllScripts(Context context) {
        return new JsEncryptor(context);
    }

    @Override
    public void encrypt(String input, String password, JsCallback callback) {
        callback.onError("no encryption routine loaded");
    }

    @Override
    public void decrypt(String input, String password, JsCallback callback) {
        callback.onError("no encryption routine loaded");
    }
}
