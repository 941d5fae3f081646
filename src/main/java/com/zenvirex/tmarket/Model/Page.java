/*
 * Gson fills the title and the HTML description from the server JSON; neither is processed here.
 */
package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A text page; description is HTML.
 */
public class Page {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    public String description;
}
