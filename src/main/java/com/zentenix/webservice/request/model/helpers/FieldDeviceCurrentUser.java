/*
 * Typed wrapper that puts the current-user value in the und list.
 */
package com.zentenix.webservice.request.model.helpers;

public class FieldDeviceCurrentUser extends FieldHolder {

    public FieldDeviceCurrentUser(String value) {
        super(value);
    }
}
