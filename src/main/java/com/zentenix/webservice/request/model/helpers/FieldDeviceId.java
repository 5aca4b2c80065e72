/*
 * Typed wrapper that puts the device id value in the und list.
 */
package com.zentenix.webservice.request.model.helpers;

public class FieldDeviceId extends FieldHolder {

    public FieldDeviceId(String value) {
        super(value);
    }
}
