/*
 * Gson fills the three public fields from the name_bank, name_account and num_account keys, each
 * kept as text.
 */
package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bank account to pay into.
 */
public class Accounts {
    @SerializedName("name_bank")
    @Expose
    public String nameBank;
    @SerializedName("name_account")
    @Expose
    public String nameAccount;
    @SerializedName("num_account")
    @Expose
    public String numAccount;
}
