/*
 * Each check returns true when the field passes; on failure it puts the message on the field,
 * moves focus there and returns false, so checks chained with && stop at the first failing field.
 */
package com.mellabex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.mellabex.R;

/**
 * Checks of form fields; a failed check puts its message on the field.
 */
public class ValidateClass {
    public static final int MIN_PASSWORD_LENGTH = 6;
    private final Context context;

    public ValidateClass(Context context) {
        this.context = context;
    }

    public boolean genericEmpty(EditText field, String message) {
        // Text is trimmed, so a field of only spaces fails.
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.setError(message);
            field.requestFocus();
            return false;
        }
        return true;
    }

    public boolean checkPassword(EditText field) {
        // Length is counted untrimmed: "abcde" fails, "abcdef" passes.
        if (field.getText().toString().length() < MIN_PASSWORD_LENGTH) {
            field.setError(context.getString(R.string.password_length_err, MIN_PASSWORD_LENGTH));
            field.requestFocus();
            return false;
        }
        return true;
    }

    public boolean passwordMatch(EditText password, EditText confirmation) {
        // Exact, case-sensitive comparison; the error goes on the confirmation field.
        if (!password.getText().toString().equals(confirmation.getText().toString())) {
            confirmation.setError(context.getString(R.string.password_match_err));
            confirmation.requestFocus();
            return false;
        }
        return true;
    }
}
