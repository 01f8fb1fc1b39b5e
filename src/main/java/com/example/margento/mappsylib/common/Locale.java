/*
 * Carries the formatting settings that Amount uses: a currency symbol, a decimal count, and the
 * decimal and grouping separator characters, with defaults of the euro sign, 2, ',' and '.'. It
 * also holds country and language identifiers and a country code, which nothing here reads. All
 * fields are plain values with getters and setters.
 */
package com.example.margento.mappsylib.common;

import androidx.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shares its simple name with java.util.Locale, so code that uses both must qualify one of them.
 */
public class Locale implements Serializable {
    private static final long serialVersionUID = 13L;

    /**
     * The currency field defaults to the sign rather than this code, and Amount passes it straight
     * to setCurrencySymbol, so storing the code would print the letters.
     */
    public static final String CURRENCY_EUR = "EUR";
    public static final String CURRENCY_EUR_SIGN = "\u20ac";
    public static final int DEFAULT_DECIMALS = 2;
    public static final char DEFAULT_DECIMAL_SIGN = ',';
    public static final char DEFAULT_GROUPING_SIGN = '.';

    /**
     * Only currency gets a default here; country, isoCountry, langauge, isoLanguage and
     * countryCode start as null.
     */
    private String country, isoCountry, langauge, isoLanguage, countryCode, currency = CURRENCY_EUR_SIGN;
    private int decimals = DEFAULT_DECIMALS;
    private char decimalSign = DEFAULT_DECIMAL_SIGN, groupingSign = DEFAULT_GROUPING_SIGN;

    public Locale() {

    }

    /**
     * Applies none of the defaults, so every argument, including a null currency or a decimals
     * value of 0, replaces its default as given.
     */
    public Locale(String country, String isoCountry, String langauge, String isoLanguage, String countryCode, String currency, int decimals, char decimalSign, char groupingSign) {
        this.country = country;
        this.isoCountry = isoCountry;
        this.langauge = langauge;
        this.isoLanguage = isoLanguage;
        this.countryCode = countryCode;
        this.currency = currency;
        this.decimals = decimals;
        this.decimalSign = decimalSign;
        this.groupingSign = groupingSign;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIsoCountry() {
        return isoCountry;
    }

    public void setIsoCountry(String isoCountry) {
        this.isoCountry = isoCountry;
    }

    public String getLangauge() {
        return langauge;
    }

    public void setLangauge(String langauge) {
        this.langauge = langauge;
    }

    public String getIsoLanguage() {
        return isoLanguage;
    }

    public void setIsoLanguage(String isoLanguage) {
        this.isoLanguage = isoLanguage;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getDecimals() {
        return decimals;
    }

    /**
     * Amount uses this as the maximum number of fraction digits, so 0 formats whole amounts only.
     */
    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public char getGroupingSign() {
        return groupingSign;
    }

    public void setGroupingSign(char groupingSign) {
        this.groupingSign = groupingSign;
    }

    public char getDecimalSign() {
        return decimalSign;
    }

    public void setDecimalSign(char decimalSign) {
        this.decimalSign = decimalSign;
    }

    @StringDef({""})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Delimiter {}

}
