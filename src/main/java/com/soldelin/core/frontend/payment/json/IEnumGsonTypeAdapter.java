package com.soldelin.core.frontend.payment.json;

/**
 * Enums used in JSON-Responses must implement this interface for Gson to correctly serialize and deserialize them
 */
public interface IEnumGsonTypeAdapter<T> {
    /**
     * gets the corresponding value mapped to this instance
     */
    int getValue();

    /**
     * Setter for the {@code value} field mapped to this instance
     *
     * @param value Integer value to be mapped to
     */
    public void setValue(int value);

    /**
     * Get the instance of {@code this} mapped to a value
     *
     * @param value Value to be mapped
     *
     * @return <T>instance of an Enum implementing the {@link IEnumGsonTypeAdapter} interface that is mapped to value
     */
    T valueOf(int value);
}
