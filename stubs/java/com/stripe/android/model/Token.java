/* Stand-in for Stripe (not served), a billing service: it declines every card unless a test sets acceptCards. */
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
