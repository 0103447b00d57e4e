/* Stand-in for Stripe (not served), a billing service: it declines every card unless a test sets acceptCards. */
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

/** Card number, expiry (MM/YY) and code fields. */
public class CardMultilineWidget extends LinearLayout {
    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        number = field(context, "Card number");
        expiry = field(context, "MM/YY");
        cvc = field(context, "CVC");
    }

    private EditText field(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    public void setCard(String cardNumber, String expiryText, String cvcText) {
        number.setText(cardNumber);
        expiry.setText(expiryText);
        cvc.setText(cvcText);
    }

    /** The card typed, or null while a field is incomplete. */
    public Card getCard() {
        // Unlike the Stripe widget, which gives null for any invalid field, this stub returns a
        // Card whenever the expiry splits into two numbers, even 13/99.
        String[] parts = expiry.getText().toString().split("/");
        if (number.length() == 0 || cvc.length() == 0 || parts.length != 2) {
            return null;
        }
        try {
            return new Card(number.getText().toString(), Integer.parseInt(parts[0].trim()),
                    Integer.parseInt(parts[1].trim()), cvc.getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
