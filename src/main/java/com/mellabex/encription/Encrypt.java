/*
 * Encrypts text through the supplied encryptor and hands the output to the activity when the
 * callback fires; errors are only logged.
 */
package com.mellabex.encription;

import android.util.Log;

public class Encrypt {
    private final MainActivityInterface mActivity;
    private final JsEncryptorInterface mJsEncryptor;

    public Encrypt(MainActivityInterface activity, JsEncryptorInterface mJsEncryptor) {
        this.mActivity = activity;
        this.mJsEncryptor = mJsEncryptor;
    }

    public void encryptAndUpdate(final String text, final String password) {
        mJsEncryptor.encrypt(text, password, new JsCallback() {
            @Override
            public void onResult(String value) {
                Log.e("onResult", "onResult = " + value);
                // Unlike Decrypt, the value is passed on without a null or blank check.
                mActivity.setMessage(value);
            }

            @Override
            public void onError(String e) {
                Log.e("onError", "onError = " + e);
            }
        });
    }
}
