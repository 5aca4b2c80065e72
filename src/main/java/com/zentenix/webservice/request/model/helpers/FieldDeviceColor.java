/*
 * Typed wrapper that puts the device colour value in the und list.
 */
package com.zentenix.webservice.request.model.helpers;

public class FieldDeviceColor extends FieldHolder {

    public FieldDeviceColor(String value) {
        super(value);
    }
}
