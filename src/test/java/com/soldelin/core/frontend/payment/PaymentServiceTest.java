/*
 * The amount is scaled by the currency's fraction digits: 199 in EUR is 1,99 with a no-break space
 * before €, 1999 in JPY stays 1,999, and an empty locale or currency gives the bare number.
 */
package com.soldelin.core.frontend.payment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentServiceTest {
    @Test
    public void restoredPricesAreLocalizedOrFallBackToCents() {
        PaymentService service = new PaymentService(null, null, null, null, null);
        assertEquals("1,99\u00a0€", service.getLocalizedPrice(199, "de_DE", "EUR"));
        assertEquals("￥1,999", service.getLocalizedPrice(1999, "ja_JP", "JPY"));
        assertEquals("199", service.getLocalizedPrice(199, "", "EUR"));
        assertEquals("199", service.getLocalizedPrice(199, "de_DE", ""));
    }
}
