/*
 * Gson model of a deal contact's email and phone lists. Both lists start empty, and each entry's
 * string starts as "" when its key is absent.
 */
package com.mellabex.model.get_deal_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A deal's contact: its emails and phones.
 */
public class ContactInfo {
    @SerializedName("email")
    @Expose
    private List<Email> email = new ArrayList<>();
    @SerializedName("phone")
    @Expose
    private List<Phone> phone = new ArrayList<>();

    public List<Email> getEmail() {
        return email;
    }

    public List<Phone> getPhone() {
        return phone;
    }

    /**
     * Each email is an object wrapping one email key, matching JSON shaped as [{"email": …}]
     * rather than a plain list of strings.
     */
    public static class Email {
        @SerializedName("email")
        @Expose
        private String email = "";

        public String getEmail() {
            return email;
        }
    }

    public static class Phone {
        @SerializedName("phone")
        @Expose
        private String phone = "";

        public String getPhone() {
            return phone;
        }
    }
}
