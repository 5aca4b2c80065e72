package com.zentenix.webservice.request.model;

/**
 * The device fields of step one, sent to the existing node nid.
 */
public class UpdateDeviceRequest extends AddDeviceRequest {

    private String nid;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
