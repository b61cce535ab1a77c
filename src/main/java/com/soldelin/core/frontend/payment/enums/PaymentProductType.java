/*
 * Lists the product types with the ints exchanged with Unity. A static table, filled once from
 * values(), turns an int back into its constant.
 */
package com.soldelin.core.frontend.payment.enums;

import com.soldelin.core.frontend.payment.json.IEnumGsonTypeAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of a payment product. Unity exchanges it as its int value.
 */
public enum PaymentProductType implements IEnumGsonTypeAdapter<PaymentProductType> {
    Consumable(0),
    Subscription(1);

    private static final Map<Integer, PaymentProductType> map = new HashMap<Integer, PaymentProductType>();

    static {
        for (PaymentProductType type : PaymentProductType.values()) {
            map.put(type.value, type);
        }
    }

    private int value;

    PaymentProductType(int value) {
        this.setValue(value);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public PaymentProductType valueOf(int value) {
        // Works from any constant: 1 gives Subscription, and an unknown int gives null.
        return map.get(value);
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }
}
