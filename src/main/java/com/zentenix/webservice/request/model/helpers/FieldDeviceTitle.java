/*
 * Typed wrapper that puts the device title value in the und list.
 */
package com.zentenix.webservice.request.model.helpers;

public class FieldDeviceTitle extends FieldHolder {

    public FieldDeviceTitle(String value) {
        super(value);
    }
}
