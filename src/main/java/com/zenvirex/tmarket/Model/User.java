/*
 * Holds a user record that Gson fills from JSON, covering profile and contact data, social links,
 * an access token, group, chat counters and a wallet balance. Fields whose JSON shape varies are
 * typed Object.
 */
package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    /**
     * An Object field receives whatever the JSON holds, so Gson may give a String, Double, List,
     * Map or null, and callers must check the runtime type before casting.
     */
    @SerializedName("gender")
    @Expose
    public Object gender;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("country_id")
    @Expose
    public String countryId;
    @SerializedName("city_id")
    @Expose
    public String cityId;
    @SerializedName("representative_id")
    @Expose
    public Object representativeId;
    @SerializedName("facebook")
    @Expose
    public Object facebook;
    @SerializedName("instagram")
    @Expose
    public Object instagram;
    @SerializedName("twitter")
    @Expose
    public Object twitter;
    @SerializedName("website")
    @Expose
    public Object website;
    @SerializedName("linkedIn")
    @Expose
    public Object linkedIn;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("commission")
    @Expose
    public String commission;
    @SerializedName("coupon")
    @Expose
    public Object coupon;

    @SerializedName("description")
    @Expose
    public String description;


    @SerializedName("period")
    @Expose
    public Object period;


    @SerializedName("minimum")
    @Expose
    public String minimum;


    @SerializedName("access_token")
    @Expose
    public String accessToken;


    @SerializedName("group_id")
    @Expose
    public String groupId;

    @SerializedName("address")
    @Expose
    public String address;


    @SerializedName("customer_type")
    @Expose
    public Object customerType;


    @SerializedName("customer_type_txt")
    @Expose
    public String customerTypeTxt;


    /**
     * Integer, not int, so a missing key leaves null rather than 0, and unboxing it unchecked
     * would throw.
     */
    @SerializedName("total_chat_user")
    @Expose
    public Integer totalChatUser;



    @SerializedName("total_chat_admin")
    @Expose
    public Integer totalChatAdmin;




    @SerializedName("package")
    @Expose
    public Object _package;
    /**
     * This is a primitive double, so a missing key leaves 0.0, and a zero balance can't be told
     * apart from an absent one.
     */
    @SerializedName("wallet")
    @Expose
    public double wallet;


}
