package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sales point: a user account under the dealer, with the same keys as User. Serializable because
 * it travels in Intent extras.
 */
public class PointOfSale implements Serializable {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("city_id")
    @Expose
    public String cityId;
    @SerializedName("country_id")
    @Expose
    public String countryId;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("wallet")
    @Expose
    public String wallet;
}
