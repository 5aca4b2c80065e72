/*
 * Typed wrapper that puts the device nickname value in the und list.
 */
package com.zentenix.webservice.request.model.helpers;

public class FieldDeviceNickname extends FieldHolder {

    public FieldDeviceNickname(String value) {
        super(value);
    }
}
