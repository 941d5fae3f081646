package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order as getOrderDetails returns it: the order plus its number type and photo.
 */
public class OrderDetails extends Order {
    @SerializedName("type_number")
    @Expose
    public String typeNumber;
    @SerializedName("photo_id")
    @Expose
    public String photoId;
}
