/* Stand-in for Stripe (not served), a billing service: it declines every card unless a test sets acceptCards. */
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
