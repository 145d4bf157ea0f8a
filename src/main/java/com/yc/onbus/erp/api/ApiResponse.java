package com.yc.onbus.erp.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope {code, msg}: code "0" is success, "206" means the session has expired (see
 * BaseObserver).
 */
public class ApiResponse {

    @SerializedName("code")
    private String code;

    @SerializedName(value = "msg", alternate = {"message"})
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
