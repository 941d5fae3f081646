package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product company with its logo, as listed by getCompany.
 */
public class Companie extends Company {
    @SerializedName("logo")
    @Expose
    public String logo;
}
