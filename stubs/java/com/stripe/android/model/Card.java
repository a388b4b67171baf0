/*
 * Stand-in for the card-payment SDK (see com.stripe.android.Stripe): card details and their local
 * checks (Luhn number, expiry month not past, 3 or 4 digit CVC).
 */
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    private final String mNumber;
    private final int mExpMonth;
    private final int mExpYear;
    private final String mCvc;

    private Card(String number, int expMonth, int expYear, String cvc) {
        mNumber = number == null ? "" : number.replaceAll("[\\s-]", "");
        mExpMonth = expMonth;
        mExpYear = expYear;
        mCvc = cvc == null ? "" : cvc.trim();
    }

    public static Card create(String number, int expMonth, int expYear, String cvc) {
        return new Card(number, expMonth, expYear, cvc);
    }

    public boolean validateCard() {
        return validateNumber() && validateExpMonth() && validateExpYear() && validateCVC();
    }

    /**
     * The library also checks the length for the card's brand; here any 12 to 19 digits that pass
     * the Luhn sum are valid.
     */
    public boolean validateNumber() {
        if (!mNumber.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean dbl = false;
        for (int i = mNumber.length() - 1; i >= 0; i--) {
            int d = mNumber.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    public boolean validateExpMonth() {
        return mExpMonth >= 1 && mExpMonth <= 12;
    }

    private boolean validateExpYear() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        return mExpYear > year || (mExpYear == year && mExpMonth >= now.get(Calendar.MONTH) + 1);
    }

    public boolean validateCVC() {
        return mCvc.matches("\\d{3,4}");
    }
}
