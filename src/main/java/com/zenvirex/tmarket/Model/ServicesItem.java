package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A priced service of one service type. Its keys are those of a ServicePrices entry (price and the
 * nested service).
 */
public class ServicesItem {
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("service")
    @Expose
    public Services services;
}
