/*
 * Holds one service price entry from JSON, with amounts kept as strings and two nested Services
 * objects read from separate keys.
 */
package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicePrices{
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("commission")
    @Expose
    public String commission;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("group_id")
    @Expose
    public String groupId;
    @SerializedName("service_id")
    @Expose
    public String serviceId;
    /**
     * Both this field and the one below deserialize into Services, each from its own JSON key.
     */
    @SerializedName("service_type")
    @Expose
    public Services service_type;
    @SerializedName("service")
    @Expose
    public Services service;
}
