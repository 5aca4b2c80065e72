/*
 * Body that sets field_device_bluetoothmac on an existing device node; the snake-case field names
 * are the JSON keys as they stand. getNid lets the sender read the node id back.
 */
package com.zentenix.webservice.request.model;

import com.zentenix.webservice.request.model.helpers.FieldHolder;

/**
 * The Bluetooth MAC address paired with the device node nid.
 */
public class UpdateDeviceMacAddressRequest {

    private String nid;
    private String type;
    private FieldHolder field_device_bluetoothmac;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setField_device_bluetoothmac(FieldHolder field_device_bluetoothmac) {
        this.field_device_bluetoothmac = field_device_bluetoothmac;
    }
}
