/*
 * Formats prices through one shared DecimalFormat.
 */
package com.fenrilio.helper.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UtilFormat {

    private static final UtilFormat instance = new UtilFormat();

    /**
     * US symbols keep the decimal separator a dot on any device locale, e.g. 1234.5 gives
     * "1234.50" with no grouping.
     */
    private final DecimalFormat price = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    public static UtilFormat getInstance() {
        return instance;
    }

    /**
     * A price with two decimals, e.g. 5.5 gives "5.50".
     */
    public String formatPrice(float value) {
        return price.format(value);
    }
}
