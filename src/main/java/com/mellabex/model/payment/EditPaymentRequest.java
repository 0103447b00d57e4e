/*
 * Holds the fields of a payment-plan edit request behind plain getters and setters. Only the plans
 * list carries Gson annotations, so it serializes under the JSON key "plans" instead of its field
 * name.
 */
package com.mellabex.model.payment;

import com.mellabex.model.PaymentData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EditPaymentRequest {

    private String plan_name;
    private Integer plan_id;
    private Integer operation_type;

    @Expose
    @SerializedName("plans")
    private ArrayList<PaymentData> payment_plans;
    private Integer type;
    /**
     * Stored as given with no check, like every field here; each boxed field may be null.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public Integer getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(Integer plan_id) {
        this.plan_id = plan_id;
    }

    public Integer getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(Integer operation_type) {
        this.operation_type = operation_type;
    }


    public ArrayList<PaymentData> getPayment_plans() {
        return payment_plans;
    }

    public void setPayment_plans(ArrayList<PaymentData> payment_plans) {
        this.payment_plans = payment_plans;
    }

    public void setType(Integer type) {
        this.type = type;
    }
    public Integer getType() {
        return type;
    }

}
