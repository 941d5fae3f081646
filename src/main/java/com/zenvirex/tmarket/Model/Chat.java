package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message. type "0" is text; otherwise message is an image URL. sender is the sender's
 * user id as text.
 */
public class Chat {
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("sender")
    @Expose
    public String sender;
    @SerializedName("admin_image")
    @Expose
    public String adminImage;
}
