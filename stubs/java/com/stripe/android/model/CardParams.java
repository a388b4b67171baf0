/* Stand-in for the card-payment SDK (see com.stripe.android.Stripe). */
package com.stripe.android.model;

public class CardParams {
    public CardParams(String number, int expMonth, int expYear, String cvc) {
    }
}
