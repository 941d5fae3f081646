/*
 * Gson maps an order from the server onto public fields named by their JSON keys, with related
 * records nested as objects and photos as a list of strings; status and typeOrder stay as text
 * codes. The two getters turn an absent note into a localized placeholder for display.
 */
package com.zenvirex.tmarket.Model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenvirex.tmarket.R;

import java.util.List;

/**
 * An order of any kind (typeOrder "0" line, "1" service, "2" balance, "3" products) with status
 * "0" waiting, "1" processing, "2" activated or "3" canceled.
 */
public class Order {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("type_order")
    @Expose
    public String typeOrder;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("line_operation")
    @Expose
    public LineOperations lineOperation;
    @SerializedName("service_type")
    @Expose
    public Services serviceType;
    @SerializedName("service")
    @Expose
    public Services service;
    @SerializedName("number")
    @Expose
    public Numbers number;
    @SerializedName("image_balance")
    @Expose
    public String imageBalance;
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("comment_canceled")
    @Expose
    public String commentCanceled;
    @SerializedName("photos")
    @Expose
    public List<String> photos;
    @SerializedName("photo_sim_card")
    @Expose
    public String photoSimCard;
    @SerializedName("products")
    @Expose
    public List<Product> products;

    /**
     * Needs a Context for the string resource. A null or empty comment, such as "", gives
     * R.string.no_notes; any other text comes back unchanged.
     */
    public String getComment(Context context) {
        return comment != null && !comment.isEmpty() ? comment : context.getString(R.string.no_notes);
    }

    /**
     * The same fallback applies to the cancel reason, so an order canceled without a note also
     * shows no_notes.
     */
    public String getCommentCanceled(Context context) {
        return commentCanceled != null && !commentCanceled.isEmpty() ? commentCanceled : context.getString(R.string.no_notes);
    }
}
