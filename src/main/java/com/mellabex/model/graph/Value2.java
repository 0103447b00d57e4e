/*
 * Holds one chart point parsed by Gson, a Double value and a timing string; a point without
 * "value" returns null from getValue, not 0.0.
 */
package com.mellabex.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Value2 {

    @SerializedName("value")
    @Expose
    private Double value;
    @SerializedName("timing")
    @Expose
    private String timing;

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

}
