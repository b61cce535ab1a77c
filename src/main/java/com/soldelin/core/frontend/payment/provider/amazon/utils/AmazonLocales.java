/*
 * Turns a localized store price string into an integer count of cents, with helpers that build a
 * locale from a country code and read that locale's currency code. getPriceInCents first tries a
 * regex extractor that infers the decimal separator, then falls back to the locale's currency
 * parser. Each result is checked against the number of digits in the input text. If the fallback
 * fails or is rejected too, the result is 0.
 */
package com.soldelin.core.frontend.payment.provider.amazon.utils;

import com.soldelin.core.frontend.payment.LocalLogger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmazonLocales {

    public static final int CENT_MULTIPLIER = 100;
    private static final LocalLogger logger = new LocalLogger("AmazonLocales");
    private static final BigDecimal BIG_DECIMAL_CENT_MULTIPLIER = new BigDecimal(CENT_MULTIPLIER);
    private static final String COMMA = ",";
    private static final String DOT = ".";
    private static final String EMPTY_STRING = "";
    private static final String PARSE_EXCEPTION_TEXT
            = "Price in cents is not valid. Price: %s PriceInCents: %d\"";
    private static final String WHITESPACE = " ";
    /**
     * Built from code points; these separators are stripped along with ordinary spaces before
     * matching.
     */
    private static final String NON_BREAKING_WHITESPACE =
            String.valueOf((char) Integer.parseInt("A0", 16));
    private static final String NARROW_NON_BREAKING_WHITESPACE =
            String.valueOf((char) Integer.parseInt("202F", 16));

    private final Pattern pricePattern;

    /**
     * The possessive group matches a digit run followed by separator-and-digit groups, so
     * "1.234,56" is taken whole while symbols and letters around it are skipped; only the first
     * such run is used.
     */
    public AmazonLocales() {
        // Regex pattern to match the price, only looks for operand delimitators (like dots or commas) or numbers
        pricePattern = Pattern.compile("(\\d+(?:[.,]\\d+)*+)");
    }

    /**
     * Pairs the device's default language with the given country, e.g. default English and "DE"
     * give en_DE, whose country then decides the currency.
     */
    public Locale getLocale(String countryCode) {
        return new Locale(Locale.getDefault().getLanguage(), countryCode);
    }

    /**
     * Currency.getInstance throws IllegalArgumentException when the locale's country has no ISO
     * currency.
     */
    public String getCurrencyCode(Locale locale) {
        return Currency.getInstance(locale).getCurrencyCode();
    }

    public int getPriceInCents(Locale locale, String price) {
        int priceInCents;
        try {
            // Example: "€1.234,56" is extracted as 1234.56, times 100 gives 123456; intValue drops
            // any fraction of a cent.
            priceInCents = BigDecimal.valueOf(extractPrice(price))
                    .multiply(BIG_DECIMAL_CENT_MULTIPLIER)
                    .intValue();
            // A wrong separator guess shows up as a digit-count mismatch and sends the price to
            // the locale parser instead.
            if (isPriceInCentsInvalid(price, priceInCents)) {
                throw new ParseException(String.format(PARSE_EXCEPTION_TEXT, price, priceInCents), -1);
            }
        } catch (ParseException ex) {
            logger.verbose("getPriceInCents - extractPrice method throw an exception. Message: " + ex.getLocalizedMessage());
            try {
                priceInCents = BigDecimal.valueOf(parseCurrency(locale, price))
                        .multiply(BIG_DECIMAL_CENT_MULTIPLIER)
                        .intValue();
                if (isPriceInCentsInvalid(price, priceInCents)) {
                    throw new ParseException(String.format(PARSE_EXCEPTION_TEXT, price, priceInCents), -1);
                }
            } catch (ParseException pe) {
                logger.verbose("getPriceInCents - parseCurrency method throw an exception. Message: " + pe.getLocalizedMessage());
                // Both attempts were rejected, so the price is reported as 0 cents.
                priceInCents = 0;
            }
        }
        return priceInCents;
    }

    /**
     * Counts digits in the text, skipping a zero only when it is the very first digit, and accepts
     * a cents value with 0 to 2 more digits: "$5" has 1 digit and 500 has 3, so it is accepted;
     * "0.99" counts 2 and 99 has 2, also accepted.
     */
    private boolean isPriceInCentsInvalid(String price, int priceInCents) {
        int countDigitsFromString = 0;
        boolean isFirstDigitFound = true;
        for (int i = 0; i < price.length(); i++) {
            if (Character.isDigit(price.charAt(i))) {
                if (isFirstDigitFound) {
                    if (Character.getNumericValue(price.charAt(i)) == 0) {
                        isFirstDigitFound = false;
                        continue;
                    }
                    isFirstDigitFound = false;
                }
                countDigitsFromString++;
            }
        }
        // For 0 cents, log10 is negative infinity and the cast gives Integer.MIN_VALUE, so the
        // difference falls outside 0..2 (directly or after int wraparound) and a zero result is
        // always rejected.
        int countDigitsFromPriceInCents = (int) (Math.log10(priceInCents) + 1);
        int difference = countDigitsFromPriceInCents - countDigitsFromString;
        return difference < 0 || difference > 2;
    }

    /**
     * Treats whichever of dot or comma appears last as the decimal point: "1,234.56" drops commas,
     * "1.234,56" drops dots then turns the comma into a dot, and "12,5" becomes 12.5; text with
     * only dots is parsed unchanged.
     */
    private double extractPrice(String locPrice) throws NumberFormatException {
        double price = 0;
        locPrice = locPrice.replace(WHITESPACE, EMPTY_STRING)
                .replace(NON_BREAKING_WHITESPACE, EMPTY_STRING)
                .replace(NARROW_NON_BREAKING_WHITESPACE, EMPTY_STRING);
        Matcher matcher = pricePattern.matcher(locPrice);
        if (matcher.find()) {
            String locPriceTemp = matcher.group();
            boolean hasDot = locPriceTemp.lastIndexOf(DOT) != -1;
            boolean hasComma = locPriceTemp.lastIndexOf(COMMA) != -1;
            if (hasDot && hasComma
                    && locPriceTemp.lastIndexOf(DOT) > locPriceTemp.lastIndexOf(COMMA)) {
                locPriceTemp = locPriceTemp.replace(COMMA, EMPTY_STRING);
            } else if (hasDot && hasComma
                    && locPriceTemp.lastIndexOf(COMMA) > locPriceTemp.lastIndexOf(DOT)) {
                locPriceTemp = locPriceTemp.replace(DOT, EMPTY_STRING).replace(COMMA, DOT);
            } else if (hasComma && !hasDot) {
                locPriceTemp = locPriceTemp.replace(COMMA, DOT);
            }
            // "1.234" with only dots parses as 1.234, giving 123 cents; that is one digit fewer
            // than the text, so the check rejects it.
            price = Double.parseDouble(locPriceTemp);
        } else {
            // No digits at all leave the price at 0, which the caller's check then rejects.
            logger.error("getPriceInCents - error while parsing price for amazon product. price: " + locPrice);
        }
        return price;
    }

    /**
     * The locale's currency format expects that locale's symbol and separators; text in another
     * layout throws ParseException, which getPriceInCents turns into 0.
     */
    private double parseCurrency(Locale locale, String price) throws ParseException {
        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);
        format.setParseIntegerOnly(false);
        Number number = format.parse(price);
        return number != null ? number.doubleValue() : 0;
    }

}
