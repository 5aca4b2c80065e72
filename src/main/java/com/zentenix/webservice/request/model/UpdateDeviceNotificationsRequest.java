/*
 * Body that sets the notification contacts of a device node. Gson writes nid and type under their
 * own names, and the annotation puts the contacts object under field_device_notification2. getNid
 * lets the sender read the node id back.
 */
package com.zentenix.webservice.request.model;

import com.google.gson.annotations.SerializedName;
import com.zentenix.webservice.request.model.helpers.FieldDeviceNotification;

/**
 * The notification contacts of the device node nid.
 */
public class UpdateDeviceNotificationsRequest {

    private String nid;
    private String type;
    @SerializedName("field_device_notification2")
    private FieldDeviceNotification fieldDeviceNotification;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFieldDeviceNotification(FieldDeviceNotification fieldDeviceNotification) {
        this.fieldDeviceNotification = fieldDeviceNotification;
    }
}
