/*
 * Holds one saved payment plan from the payment link replies: its id, name and numeric type, the
 * PaymentData items under plans, and the user and time of its last change. Because it is
 * Serializable, serializing a plan also writes its PaymentData items and fails if that class
 * cannot be serialized.
 */
package com.mellabex.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mellabex.model.PaymentData;
import java.util.ArrayList;
import java.util.List;

/**
 * A saved payment plan.
 */
public class PlanData implements java.io.Serializable {
    @SerializedName("plan_id")
    @Expose
    private Integer planId;

    @SerializedName("plan_name")
    @Expose
    private String planName;

    /**
     * Boxed type code from the server, null when the key is absent.
     */
    @SerializedName("type")
    @Expose
    private Integer type;

    @SerializedName("plans")
    @Expose
    private ArrayList<PaymentData> plans;

    /**
     * Kept as the server's string, and nothing here parses it as a time.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * full_name and user_id name the user attached to the plan, read straight from the reply.
     */
    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public ArrayList<PaymentData> getPlans() {
        return plans;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getPlans.
     */
    public void setPlans(ArrayList<PaymentData> plans) {
        this.plans = plans;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
