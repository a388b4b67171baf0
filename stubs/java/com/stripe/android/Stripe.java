/*
 * Stand-in for the card-payment SDK. Card payment is a billing service that can't be had here:
 * a card token request always fails with a readable error, so no card is charged.
 */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

public class Stripe {
    public Stripe(Context context, String publishableKey) {
        if (publishableKey == null) {
            throw new IllegalArgumentException("Invalid Publishable Key: no key was given");
        }
    }

    public void createCardToken(CardParams cardParams, final ApiResultCallback<Token> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Exception("Card payments are not available: the card was not charged."));
            }
        });
    }
}
