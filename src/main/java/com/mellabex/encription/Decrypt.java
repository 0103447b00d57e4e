/*
 * Decrypts text through the supplied encryptor and passes the plain text to the activity once the
 * callback reports a result.
 */
package com.mellabex.encription;

public class Decrypt {
    private final MainActivityInterface mActivity;
    private final JsEncryptorInterface mJsEncryptor;

    public Decrypt(MainActivityInterface activity, JsEncryptorInterface mJsEncryptor) {
        mActivity = activity;
        this.mJsEncryptor = mJsEncryptor;
    }

    public void decryptAndUpdate(final String encrypted, final String password) {
        mJsEncryptor.decrypt(encrypted, password, new JsCallback() {
            @Override
            public void onResult(String value) {
                // Null, empty or whitespace-only results are dropped, so the activity keeps its
                // current message; errors change nothing either.
                if (value != null && !value.trim().isEmpty()) {
                    mActivity.setMessage(value);
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }
}
