/* Stand-in for the card-payment SDK (see com.stripe.android.Stripe). */
package com.stripe.android.model;

public class Token {
    private String mId;

    public String getId() {
        return mId;
    }
}
