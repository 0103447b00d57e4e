/*
 * Maps the reply of a geo look-up through Gson: status, statusCode and message sit at the top, and
 * data carries two codes as strings. getUserData and getData both return the same data field, so
 * either can be used, and setData changes what both return.
 */
package com.mellabex.model.Continent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The geo look-up reply: the caller's continent and country.
 */
public class Continent {
    /**
     * status and statusCode come from two separate keys; each is an Integer and is left null when
     * its key is missing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getUserData() {
        return data;
    }
    
    public static class Data {
        @SerializedName("continent_code")
        @Expose
        private String continentCode;
        @SerializedName("country_code")
        @Expose
        private String countryCode;
    
        public String getContinentCode() {
            return continentCode;
        }
    
        public String getCountryCode() {
            return countryCode;
        }
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
