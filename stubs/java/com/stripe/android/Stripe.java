/* Stand-in for Stripe (not served), a billing service: it declines every card unless a test sets acceptCards. */
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {
    /** Only a test's own call makes the stand-in accept cards. */
    public static boolean acceptCards;

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, TokenCallback callback) {
        // Calls back at once here, without a network request.
        if (acceptCards && card.validateCard()) {
            callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
        } else {
            callback.onError(new Exception("Your card was declined."));
        }
    }
}
