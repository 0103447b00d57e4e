/*
 * Holds one agent row of the billing reply, used for both the active and the invited lists of
 * PaymentModel. Gson fills the fields from snake_case keys, and the setters let the app change any
 * of them locally. It implements Serializable, so rows can be written out with Java serialization,
 * and every field type here is serializable.
 */
package com.mellabex.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An agent of the business (or an invite), kept on or let go in the seat plan.
 */
public class ActiveAgent implements java.io.Serializable {
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    /**
     * Boxed like userId, so either id stays null when its key is absent from a row.
     */
    @SerializedName("invite_id")
    @Expose
    private Integer inviteId;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("user_image")
    @Expose
    private String userImage;

    /**
     * Numeric status code from the server, not interpreted in this class.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Primitive, so a missing is_checked key reads as false. setChecked changes only this object,
     * and nothing here sends the change back.
     */
    @SerializedName("is_checked")
    @Expose
    private boolean checked;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getInviteId() {
        return inviteId;
    }

    public void setInviteId(Integer inviteId) {
        this.inviteId = inviteId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
