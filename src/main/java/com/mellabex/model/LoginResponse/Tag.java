/*
 * Gson model of a tag from the login reply, with boxed fields that stay null when a key is absent.
 * Identity rests on tagId alone, so collections treat two instances with the same id as one tag.
 */
package com.mellabex.model.LoginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A label that can be put on a channel.
 */
public class Tag implements java.io.Serializable {
    @SerializedName("tag_id")
    @Expose
    private Integer tagId;

    @SerializedName("tag_name")
    @Expose
    private String tagName;

    @SerializedName("color_code")
    @Expose
    private String colorCode;

    @SerializedName("status")
    @Expose
    private Integer status;

    public Tag() {
    }
    
    /**
     * Builds a tag that carries only an id; through equals it matches any full Tag with that id,
     * for example in List.indexOf or contains.
     */
    public Tag(Integer tagId) {
        this.tagId = tagId;
    }

    public Integer getTagId() {
        return tagId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /** Tags are the same tag when their ids match, as the pickers' lookups by Tag(tagId) expect. */
    @Override
    public boolean equals(Object o) {
        // Objects.equals also makes two tags whose ids are both null equal.
        return o instanceof Tag && java.util.Objects.equals(tagId, ((Tag) o).tagId);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which keeps hashCode in step with equals; a null id hashes to 0.
        return java.util.Objects.hashCode(tagId);
    }
}
