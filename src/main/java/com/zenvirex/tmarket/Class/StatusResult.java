/*
 * Gson model of a server status response. The accessors interpret the raw fields: getStatus
 * compares "type" with "success", getStatusCode compares "code" with "1", and getRegisterTypeError
 * maps the message text onto registerErrorType.
 */
package com.zenvirex.tmarket.Class;

import com.google.gson.annotations.SerializedName;

public class StatusResult {

    @SerializedName("method")
    private String method;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean status;

    /**
     * Holds the JSON "type" value despite the field name.
     */
    @SerializedName("type")
    private String success;

    @SerializedName("code")
    private String code;


    public String getError() {
        return message;
    }


    /**
     * Returns the JSON boolean "status", which is false when absent.
     */
    public boolean getStatuss() {
        return status;
    }

    /**
     * If "type" is absent, Gson leaves the field null and equals throws NullPointerException. The
     * same holds for "code" in getStatusCode.
     */
    public boolean getStatus() {
        return success.equals("success");
    }
    public String getSuccess() {
        return success;
    }

    public boolean getStatusCode() {
        return code.equals("1");
    }


    public String getMsg() {
        return message;
    }


    public registerErrorType getRegisterTypeError() {
        return registerErrorType.fromString(message);
    }

    @Override
    public String toString() {
        return "StatusResult{" +
                "method='" + method + '\'' +
                ", success=" + success +
                ", message='" + message + '\'' +
                '}';
    }

    public enum registerErrorType {
        DUPLICATE_MOBILE("The mobile has already been taken."),
        DUPLICATE_USERNAME("The username has already been taken."),
        DUPLICATE_EMAIL("The email has already been taken."),
        OTHER("");
        private String error;

        registerErrorType(String error) {
            this.error = error;
        }

        /**
         * Writes to the shared enum constant and returns OTHER whichever constant it is called on.
         * Every holder of that constant sees the new text.
         */
        public registerErrorType setError(String error) {
            this.error = error;
            return OTHER;
        }

        public String getError() {
            return error;
        }

        /**
         * Case-insensitive match on the known errors' texts. Unmatched text yields OTHER, whose
         * text is only the latest one and is not matched.
         */
        public static registerErrorType fromString(String text) {
            for (registerErrorType b : registerErrorType.values()) {
                if (b != OTHER && b.getError().equalsIgnoreCase(text)) {
                    return b;
                }
            }
            return OTHER.setError(text);
        }
    }
}
