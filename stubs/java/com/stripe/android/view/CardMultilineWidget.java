package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;

/**
 * Stand-in for the Stripe SDK's card form (billing SDK, not served): card number, expiry (MM/YY)
 * and CVC fields. getPaymentMethodCreateParams gives the card only when all three are valid
 * (number by the Luhn check, expiry not past), else null.
 */
public class CardMultilineWidget extends LinearLayout {
    /**
     * These are plain EditTexts for number, expiry and CVC only, while the Stripe SDK's widget
     * uses its own formatting card fields and can also show a postal code field.
     */
    public final EditText cardNumber;
    public final EditText expiry;
    public final EditText cvc;

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cardNumber = field(context, "Card number");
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

    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        String number = cardNumber.getText().toString().replaceAll("[\\s-]", "");
        String[] date = expiry.getText().toString().trim().split("/");
        String code = cvc.getText().toString().trim();
        if (!number.matches("\\d{13,19}") || !luhn(number)) {
            cardNumber.setError("Your card's number is invalid.");
            return null;
        }
        if (date.length != 2 || !date[0].matches("\\d{1,2}") || !date[1].matches("\\d{2}")) {
            expiry.setError("Your card's expiration date is invalid.");
            return null;
        }
        int month = Integer.parseInt(date[0]);
        int year = 2000 + Integer.parseInt(date[1]);
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year * 12 + month < current) {
            expiry.setError("Your card's expiration date is invalid.");
            return null;
        }
        if (!code.matches("\\d{3,4}")) {
            cvc.setError("Your card's security code is invalid.");
            return null;
        }
        return new PaymentMethodCreateParams(number, month, year, code);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
