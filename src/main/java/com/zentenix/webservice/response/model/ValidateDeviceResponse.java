package com.zentenix.webservice.response.model;

/**
 * The id check: code 3 for a tracker on no account, 2 for one already on an account, 0 for an
 * unknown id.
 */
public class ValidateDeviceResponse {

    private Integer code;
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ValidateDeviceResponse[" + code + ", " + message + "]";
    }
}
