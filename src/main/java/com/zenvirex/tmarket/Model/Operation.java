package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A line operation of one mobile company, as listed by getLineOprationsByCompany. It is the same
 * entity as LineOperations, with the company's settings for it.
 */
public class Operation extends LineOperations {
    @SerializedName("number_type")
    @Expose
    private String number_type;
    @SerializedName("is_barcode_req")
    @Expose
    public int is_barcode_req;
    @SerializedName("is_needed_number")
    @Expose
    private String isNeededNumber;
    @SerializedName("mobile_company_id")
    @Expose
    private String mobileCompanyId;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber_type() {
        return number_type;
    }

    /**
     * "0" no number, "1" pick one from the company's list, "2" typed by the user.
     */
    public String getIsNeededNumber() {
        return isNeededNumber;
    }

    public String getMobileCompanyId() {
        return mobileCompanyId;
    }
}
