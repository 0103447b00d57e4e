/*
 * Maps one currency entry of the business settings through Gson: a currency string and its symbol,
 * both null when their keys are missing. It is Serializable so that BusinessProperty, which holds
 * a list of these, can be serialised.
 */
package com.mellabex.model.LoginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A currency that the business takes payments in.
 */
public class BusinessCurrency implements java.io.Serializable {
    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
