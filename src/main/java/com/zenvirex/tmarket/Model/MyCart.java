package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cart row. total is local state, not read from the server.
 */
public class MyCart {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("product")
    @Expose
    public Product product;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("type_price")
    @Expose
    public String typePrice;
    @SerializedName("quantity")
    @Expose
    public String quantity;
    public boolean total;
}
