package app.ui;

import android.util.Patterns;

/**
 * Checks what the user typed: amounts, PINs, phone numbers and codes are digits only; e-mail
 * addresses and passwords have their own rules.
 */
public final class AmountValidator {
    private static final int MIN_PASSWORD_LENGTH = 6;

    private AmountValidator() {
    }

    public static boolean isValid(String text) {
        return text != null && text.matches("[0-9]+");
    }

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    public static boolean validatePassword(String text) {
        return text != null && text.length() >= MIN_PASSWORD_LENGTH;
    }
}
