/*
 * Describes one onboarding form field that Gson reads from the user config's templates, and also
 * holds what the user enters and the field's validation state. The form stores answers through
 * setValue and setValueJson, and marks problems with setError and setErrorMsg. The two transient
 * fields are skipped by Gson, so they are never written to or read from the server.
 */
package com.mellabex.model.onBoard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One field of the sign-up onboarding form, as the user config's templates give it.
 */
public class CustomField {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("field_type")
    @Expose
    private String fieldType;
    @SerializedName("placeholder")
    @Expose
    private String placeholder;
    /**
     * Primitive, so a missing is_required key reads as false.
     */
    @SerializedName("is_required")
    @Expose
    private boolean isRequired;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Attached images for the field, replaced as a whole by setValueJson, which keeps the given
     * list itself rather than a copy.
     */
    @SerializedName("value_json")
    @Expose
    private ArrayList<ImageObj> valueJson;
    /**
     * Boxed, so it is null when the key is absent, and callers must check before comparing it with
     * a count of attachments.
     */
    @SerializedName("maximum_attachment")
    @Expose
    private Integer maximumAttachment;
    private transient boolean error;
    private transient String errorMsg = "";

    /**
     * Builds a field in code with only a title and a type, leaving the other attributes at their
     * defaults: null, or false for isRequired.
     */
    public CustomField(String title, String fieldType) {
        this.title = title;
        this.fieldType = fieldType;
    }

    public String getTitle() {
        return title;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<ImageObj> getValueJson() {
        return valueJson;
    }

    public void setValueJson(ArrayList<ImageObj> valueJson) {
        this.valueJson = valueJson;
    }

    public Integer getMaximumAttachment() {
        return maximumAttachment;
    }

    /**
     * getError and isError read the same flag, so either getter name works.
     */
    public boolean getError() {
        return error;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
