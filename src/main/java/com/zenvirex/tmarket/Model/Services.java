package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A service type or a service. Serializable because it travels in Intent extras.
 */
public class Services implements Serializable {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("details")
    @Expose
    public String details;

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }
}
