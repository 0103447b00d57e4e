/*
 * Wraps the payment link replies: the inherited status and message, plus the saved plans under
 * data. The list stays null when the key is absent because the field has no initial value, and
 * setData keeps the caller's list itself.
 */
package com.mellabex.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved payment plans.
 */
public class SavedPlanResponse extends com.mellabex.retrofit.CommonResponse {
    @SerializedName("data")
    @Expose
    private ArrayList<PlanData> data;

    public ArrayList<PlanData> getData() {
        return data;
    }

    public void setData(ArrayList<PlanData> data) {
        this.data = data;
    }
}
