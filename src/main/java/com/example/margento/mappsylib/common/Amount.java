/*
 * Holds a monetary value that is serialized into intents and formats it for display. getAmount
 * builds DecimalFormatSymbols from the library's own Locale, covering the currency symbol, both
 * separators and the decimal count.
 */
package com.example.margento.mappsylib.common;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class Amount implements Serializable {
    private static final long serialVersionUID = 1L;

    private double value = 0.0;
    private Locale locale;

    public Amount() {

    }

    public Amount(double value){
        this.value = value;
    }

    public Amount(double value, Locale locale){
        this.value = value;
        this.locale = locale;
    }

    /**
     * A null locale is replaced by a default Locale that stays stored, so later calls reuse it.
     * With the defaults of two decimals and ',' as separator, 1234.567 rounds half-even to two
     * fraction digits, giving 1234,57 plus the grouping and symbol from the platform currency
     * pattern.
     */
    public String getAmount() {
        if(locale == null) {
            locale = new Locale();
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setCurrencySymbol(locale.getCurrency());
        symbols.setDecimalSeparator(locale.getDecimalSign());
        symbols.setMonetaryDecimalSeparator(locale.getDecimalSign());
        symbols.setGroupingSeparator(locale.getGroupingSign());

        DecimalFormat df = ((DecimalFormat) NumberFormat.getCurrencyInstance());
        df.setDecimalFormatSymbols(symbols);
        df.setMaximumFractionDigits(locale.getDecimals());
        return  df.format(value);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
