/*
 * Answer to adding a device; getNid returns the new node's id.
 */
package com.zentenix.webservice.response.model;

public class AddDeviceResponse {

    private String nid;

    public String getNid() {
        return nid;
    }
}
