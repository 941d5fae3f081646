package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A phone number offered with a line, or a local (id, label) spinner item whose label is kept in
 * number.
 */
public class Numbers {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("number")
    @Expose
    public String number;
    @SerializedName("price")
    @Expose
    public String price;

    public Numbers() {
    }

    public Numbers(int id, String number) {
        this.id = id;
        this.number = number;
    }
}
