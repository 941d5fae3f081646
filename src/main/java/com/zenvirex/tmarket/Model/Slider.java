/*
 * Holds one slider entry from JSON: an image, a link, a status and a creation time, all kept as
 * strings except the numeric id.
 */
package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slider {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("link")
    @Expose
    public String link;
    @SerializedName("img")
    @Expose
    public String img;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
}
