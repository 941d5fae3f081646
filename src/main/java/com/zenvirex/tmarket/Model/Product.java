/*
 * Holds one product read from JSON, including several price strings and an optional nested Product
 * under the "product" key. It implements Serializable so instances can go through Java
 * serialization, and a nested Product, being the same type, serializes with it.
 */
package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable{




    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("category_id")
    @Expose
    public String categoryId;
    @SerializedName("image")
    @Expose
    public String image;

    /**
     * Every price field is a String, so any arithmetic must parse it first and handle null or
     * non-numeric text.
     */
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("company_id")
    @Expose
    public String companyId;
    @SerializedName("user_price")
    @Expose
    public String user_price;
    @SerializedName("price1")
    @Expose
    public String price1;

    @SerializedName("price2")
    @Expose
    public String price2;

    @SerializedName("price3")
    @Expose
    public String price3;

    @SerializedName("type_price")
    @Expose
    public String typePrice;

    /**
     * The JSON key "product" holds another Product, so the structure can nest to any depth, and
     * Gson leaves this null when the key is absent.
     */
    @SerializedName("product")
    @Expose
    public Product productsub;

    }
