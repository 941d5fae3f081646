/*
 * Gson maps one wallet movement from the server. Amounts and balances stay as text, and a movement
 * may carry its related Order under the order key.
 */
package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One movement of the wallet. type "1" cash, "3" debt.
 */
public class FinancialMovementsers {
    @SerializedName("last_balance")
    @Expose
    public String lastBalance;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("details")
    @Expose
    public String details;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("order")
    @Expose
    public Order order;
}
