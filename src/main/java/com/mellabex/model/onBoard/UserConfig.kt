/*
 * Holds the getUserConfig reply as Gson reads it. Its data carries the sign-up switch, the policy
 * and terms texts, the business properties and the onboarding templates, each of them a
 * CustomField. Every reference is nullable, so readers must check data, businessProperties and
 * templates before use.
 */
package com.mellabex.model.onBoard

import com.google.gson.annotations.SerializedName

/**
 * The reply of getUserConfig: sign-up settings and the onboarding form's templates.
 */
class UserConfig {
    var data: Data? = null

    class Data {
        /**
         * Non-null Boolean defaulting to false, so a reply without is_signup_enabled reads as
         * sign-up disabled.
         */
        @SerializedName("is_signup_enabled")
        var isSignupEnabled: Boolean = false
        @SerializedName("privacy_policy")
        var privacyPolicy: String? = null
        @SerializedName("terms_and_condition")
        var termsAndCondition: String? = null
        @SerializedName("business_properties")
        var businessProperties: BusinessProperties? = null
        var templates: ArrayList<CustomField>? = null
    }

    class BusinessProperties {
        /**
         * The JvmName keeps the Java getter as getIsConsultantSignupAllowed instead of the
         * isConsultantSignupAllowed name Kotlin gives to a property starting with "is". The value
         * is the server's number and is null when absent.
         */
        @SerializedName("is_consultant_signup_allowed")
        @get:JvmName("getIsConsultantSignupAllowed")
        var isConsultantSignupAllowed: Int? = null
        @SerializedName("register_as")
        var registerAs: String? = null
    }
}
