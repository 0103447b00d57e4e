package com.mellabex.model.response_modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One GIF of a search: its id, its address and the preview shown in the grid.
 */
public class Datum {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Only the banner address of the "user" object is read. This is null when the GIF has no user.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        @SerializedName("banner_url")
        @Expose
        private String bannerUrl;

        public String getBannerUrl() {
            return bannerUrl;
        }
    }
}
