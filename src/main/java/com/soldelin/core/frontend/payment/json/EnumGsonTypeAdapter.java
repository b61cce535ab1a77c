package com.soldelin.core.frontend.payment.json;

/**
 * Enum whose JSON representation is a fixed integer value.
 */
public interface EnumGsonTypeAdapter {
    /**
     * The integer written to and read from JSON in place of the constant's name.
     */
    int getValue();
    void setValue(int value);
}
