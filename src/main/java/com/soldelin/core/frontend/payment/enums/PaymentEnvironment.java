/*
 * Lists the payment backend environments, each with the int that Unity sends. A static table,
 * filled once from values(), maps an int back to its constant.
 */
package com.soldelin.core.frontend.payment.enums;

import com.soldelin.core.frontend.payment.json.IEnumGsonTypeAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Backend environment of the payment session api. Unity sends it as its int value.
 */
public enum PaymentEnvironment implements IEnumGsonTypeAdapter<PaymentEnvironment> {
    NONE(0),
    SANDBOX(1),
    PRODUCTION(2);

    private static final Map<Integer, PaymentEnvironment> map = new HashMap<Integer, PaymentEnvironment>();

    static {
        for (PaymentEnvironment environment : PaymentEnvironment.values()) {
            map.put(environment.value, environment);
        }
    }

    private int value;

    PaymentEnvironment(int value) {
        this.setValue(value);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public PaymentEnvironment valueOf(int value) {
        // Any constant can answer for any int: 2 gives PRODUCTION, and an int with no constant,
        // such as 3, gives null.
        return map.get(value);
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }
}
