/*
 * Holds one editable payment form row: title, description, price, currency and symbol as text, the
 * row's position, and one error message per input. Price is a String, so the typed text is kept as
 * entered and no number parsing happens in this class.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the plan form: what the agent typed, and the row's errors.
 */
public class PaymentModelData {
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * The field is itemDescription but the JSON key is description. Renaming the field leaves the
     * JSON unchanged, while changing the key changes it.
     */
    @SerializedName("description")
    @Expose
    private String itemDescription;

    /**
     * Text, not a number: "12.50" stays exactly "12.50", and an empty or invalid entry is stored
     * as is.
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("symbol")
    @Expose
    private String symbol;

    /**
     * Primitive int, so a missing position reads as 0 and cannot be told apart from an explicit 0.
     */
    @SerializedName("position")
    @Expose
    private int position;

    /**
     * The three error strings sit beside the values they describe. This class never fills them;
     * only their setters or parsing do.
     */
    @SerializedName("error_title")
    @Expose
    private String errorTitle;

    @SerializedName("error_desc")
    @Expose
    private String errorDesc;

    @SerializedName("error_price")
    @Expose
    private String errorPrice;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getErrorPrice() {
        return errorPrice;
    }

    public void setErrorPrice(String errorPrice) {
        this.errorPrice = errorPrice;
    }
}
