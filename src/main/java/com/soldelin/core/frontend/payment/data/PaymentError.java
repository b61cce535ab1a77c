/*
 * Immutable pair of an ErrorCodes value and a message describing a failed payment operation, with
 * equality based on both values.
 */
package com.soldelin.core.frontend.payment.data;

import com.soldelin.core.frontend.payment.enums.ErrorCodes;

import java.util.Arrays;

public class PaymentError
{
    public final ErrorCodes ErrorCode;
    public final String Message;

    /**
     * Package-private default: PaymentUnknownError with an empty message.
     */
    PaymentError() {
        this(ErrorCodes.PaymentUnknownError, "");
    }

    public PaymentError(ErrorCodes code, String message)
    {
        ErrorCode = code;
        Message = message;
    }

    @Override
    public String toString() {
        return "PaymentError{" +
                "ErrorCode=" + ErrorCode +
                ", Message='" + Message + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PaymentError that = (PaymentError) o;
        // Enum codes compare by identity, while Message goes through the null-safe helper below,
        // so two null messages count as equal.
        return ErrorCode == that.ErrorCode &&
               equals(Message, that.Message);
    }

    /**
     * Two-argument overload that returns true when both are the same reference or both are null,
     * and otherwise returns a.equals(b).
     */
    private boolean equals(Object a, Object b){
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {ErrorCode, Message});
    }
}
