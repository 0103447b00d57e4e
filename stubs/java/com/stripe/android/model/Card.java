/* Stand-in for Stripe (not served), a billing service: it declines every card unless a test sets acceptCards. */
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;

    public Card(String number, int expMonth, int expYear, String cvc) {
        this.number = number == null ? "" : number.replaceAll("\\s", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? "" : cvc;
    }

    /** Luhn check of the number, an expiry not past, and a 3 or 4 digit code. */
    public boolean validateCard() {
        // Code length here ignores the card's brand; the library ties the expected length to the
        // brand.
        if (!number.matches("\\d{12,19}") || !cvc.matches("\\d{3,4}") || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        Calendar now = Calendar.getInstance();
        int year = expYear < 100 ? 2000 + expYear : expYear;
        boolean notExpired = year > now.get(Calendar.YEAR)
                || (year == now.get(Calendar.YEAR) && expMonth >= now.get(Calendar.MONTH) + 1);
        return sum % 10 == 0 && notExpired;
    }
}
