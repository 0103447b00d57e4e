/*
 * Maps one filter choice through Gson, with a mutable ticked flag. The constructor sets checked to
 * false, and since Gson calls it, a reply without a checked key still yields false. server is a
 * primitive boolean, so it is false whenever the key is absent.
 */
package com.mellabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choice of a filter list (a status, type, label or channel), and whether it is ticked.
 */
public class Filter {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Boxed, so setChecked(null) or a JSON null makes it null.
     */
    @SerializedName("checked")
    @Expose
    private Boolean checked;

    @SerializedName("server")
    @Expose
    private boolean server;

    public Filter() {
        checked = false;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public boolean isServer() {
        return server;
    }

    public void setServer(boolean server) {
        this.server = server;
    }
}
