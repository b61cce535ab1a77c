/*
 * Narrows a long to an int, throwing ArithmeticException instead of silently wrapping out-of-range
 * values.
 */
package com.soldelin.core.frontend.payment.provider.google.utils;

public final class MathExtension {

    private MathExtension() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static int toIntExact(long value) {
        int result = (int) value;
        // The cast keeps only the low 32 bits, so any value outside int range differs after
        // widening back.
        if (result != value) {
            throw new ArithmeticException("integer overflow");
        }

        return result;
    }

}
