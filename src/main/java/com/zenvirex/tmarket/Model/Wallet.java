/*
 * Holds a wallet summary from JSON: the balance as a double and the outcome and income totals as
 * strings.
 */
package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wallet {


    @SerializedName("wallet")
    @Expose
    public double wallett;


    @SerializedName("outcome")
    @Expose
    public String outcome;
    @SerializedName("income")
    @Expose
    public String income;

}
