/* Stand-in for the card-payment SDK (see com.stripe.android.Stripe). */
package com.stripe.android.model;

public class Token {
    private final String mId;

    public Token(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
