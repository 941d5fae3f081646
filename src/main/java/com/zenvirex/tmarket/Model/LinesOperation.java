package com.zenvirex.tmarket.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One line of the line spinner. Its keys are those of a Prices entry (id, number_type and the
 * nested line_operations), so the same row serves both.
 */
public class LinesOperation {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("number_type")
    @Expose
    public String numberType;
    @SerializedName("line_operations")
    @Expose
    public LineOperations lineOperationss;
}
