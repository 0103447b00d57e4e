/*
 * Gson model of one payment item: id, transaction id, title, description, amount, and currency as
 * code and symbol. It implements Serializable, and every field is boxed or a String, so any absent
 * key reads as null.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of a payment plan, as the server keeps it and as a payment message carries it.
 */
public class PaymentData implements java.io.Serializable {
    /**
     * Numeric id, kept apart from the string transaction id; both may be null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Boxed Double, so a missing amount is null and unboxing it unchecked throws. Sums of these
     * values are subject to floating-point rounding.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;

    /**
     * Code and symbol arrive as separate strings, and nothing here keeps them consistent.
     */
    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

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
