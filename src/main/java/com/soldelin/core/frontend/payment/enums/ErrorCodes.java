/*
 * Maps each payment error to a fixed integer code and back, meeting the contract of
 * IEnumGsonTypeAdapter, which Gson needs for enums used in JSON responses. When the class loads, a
 * static map is filled once from values(). The instance method valueOf(int) looks codes up in that
 * map, so any constant can be used to resolve any code. A code with no constant yields null.
 */
package com.soldelin.core.frontend.payment.enums;

import com.soldelin.core.frontend.payment.json.IEnumGsonTypeAdapter;

import java.util.HashMap;
import java.util.Map;

public enum ErrorCodes implements IEnumGsonTypeAdapter<ErrorCodes> {
    PaymentUnknownError(0),
    PaymentConfigurationInvalidError(10),
    PaymentStoreNotReachableError(20),
    PaymentStoreAlreadyConnectedError(21),
    PaymentStoreNotConnectedError(22),
    PaymentStoreUnavailableError(23),
    PaymentStoreConnectionRequestInProgressError(24),
    PaymentStoreAccountNotFoundError(25),
    PaymentProductNotCachedError(30),
    PaymentProductUnavailableError(31),
    PaymentProductInvalidError(32),
    PaymentPurchaseAlreadyInProgressError(33),
    PaymentWalletCreateSessionError(40),
    PaymentWalletReceiptValidationError(41),
    PaymentWalletUpdateSessionError(42),
    PaymentWalletGetSessionError(43),
    PaymentProductRequestError(50),
    PaymentProductRequestInProgressError(51),
    PaymentJsonSerializationError(60),
    PaymentPendingPurchaseRequestInProgressError(70),
    PaymentProviderActivityError(100),
    PaymentProviderDeveloperError(110),
    PaymentProviderApiNotSupportedError(111),
    PaymentProviderFeatureNotSupportedError(112),
    PaymentProviderUserCancelledError(113),
    PaymentProviderItemAlreadyOwnedError(120),
    PaymentProviderItemNotOwnedError(121),
    PaymentProviderPendingPurchaseError(122),
    PaymentAmazonPurchaseFailedOrUserCancelledError(131),
    PaymentHuaweiInvalidFingerprint(140),
    PaymentSamsungPurchaseResponseError(150);

    /**
     * Keyed by code. If two constants shared a code, the later one in values() would replace the
     * earlier, but every code listed here is distinct.
     */
    private static final Map<Integer, ErrorCodes> map = new HashMap<Integer, ErrorCodes>();

    static {
        // Static initializers run after all constants are built, so each value field is already
        // set when it is read here.
        for (ErrorCodes errorCode : ErrorCodes.values()) {
            map.put(errorCode.value, errorCode);
        }
    }

    /**
     * Not final: a later setValue call changes what getValue returns, but the map keeps the code
     * the constant was registered under.
     */
    private int value;

    ErrorCodes(int value) {
        this.setValue(value);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public ErrorCodes valueOf(int value) {
        // Returns null for codes that are not in the table, e.g. 99. This overloads rather than
        // replaces Enum.valueOf(String).
        return map.get(value);
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

}
