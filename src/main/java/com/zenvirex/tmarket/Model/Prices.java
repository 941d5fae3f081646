/*
 * Holds one price entry that Gson reads from JSON, with each field filled from the key named in
 * its @SerializedName. The amount and commission are kept as strings, and the related line
 * operation and mobile company arrive as nested objects.
 */
package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Prices{
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("commission")
    @Expose
    public String commission;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("group_id")
    @Expose
    public String groupId;
    @SerializedName("number_type")
    @Expose
    public String numberType;
    @SerializedName("line_operation_id")
    @Expose
    public String lineOperationId;
    @SerializedName("mobile_company_id")
    @Expose
    public String mobileCompanyId;
    /**
     * This is the nested object, separate from the lineOperationId string above, and Gson leaves
     * it null when the key is missing.
     */
    @SerializedName("line_operations")
    @Expose
    public LineOperations lineOperations;
    @SerializedName("mobile_companies")
    @Expose
    public Company mobile_companies;
}
