/*
 * Base for the reply models. Gson fills statusCode and message from the top level of each reply,
 * and subclasses add their own data. A reply without these keys leaves them null, so callers must
 * null-check statusCode before unboxing or comparing it.
 */
package com.mellabex.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status and message that every reply of the server carries.
 */
public class CommonResponse {
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("message")
    @Expose
    private String message;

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
}
