/*
 * Registration answer that holds the new account's user id.
 */
package com.zentenix.webservice.response.model;

public class RegisterResponse {

    private String uid;

    public String getUid() {
        return uid;
    }
}
