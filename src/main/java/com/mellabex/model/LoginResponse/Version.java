/*
 * Gson model of the version block in UserData: the latest version number, an update flag, a
 * reminder interval, an alert text and a download address. Every field is boxed or a String and is
 * null when the reply omits its key.
 */
package com.mellabex.model.LoginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Version information of the app that the server reports.
 */
public class Version implements java.io.Serializable {
    @SerializedName("latest_version")
    @Expose
    private Integer latestVersion;

    /**
     * An Integer flag, not a boolean. Callers compare the number themselves and must handle null
     * before unboxing.
     */
    @SerializedName("is_force")
    @Expose
    private Integer isForce;

    /**
     * Boxed Long, so a missing interval reads as null, not 0.
     */
    @SerializedName("alert_interval")
    @Expose
    private Long alertInterval;

    @SerializedName("text")
    @Expose
    private String text;

    /**
     * Kept as the server sends it; this class neither checks nor builds it.
     */
    @SerializedName("download_link")
    @Expose
    private String downloadLink;

    public Integer getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(Integer latestVersion) {
        this.latestVersion = latestVersion;
    }

    public Integer getIsForce() {
        return isForce;
    }

    public void setIsForce(Integer isForce) {
        this.isForce = isForce;
    }

    public Long getAlertInterval() {
        return alertInterval;
    }

    public void setAlertInterval(Long alertInterval) {
        this.alertInterval = alertInterval;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }
}
