/*
 * Body of a new device node, serialized by Gson. Setters fill it, and fields left unset stay null,
 * which a default Gson leaves out. The SerializedName annotations give the camel-case fields their
 * field_device_* keys, while type, uid and title go out under their own names. Each field object
 * wraps its value in the und list, and UpdateDeviceRequest extends this class with a node id.
 */
package com.zentenix.webservice.request.model;

import com.google.gson.annotations.SerializedName;
import com.zentenix.webservice.request.model.helpers.FieldDeviceColor;
import com.zentenix.webservice.request.model.helpers.FieldDeviceCurrentUser;
import com.zentenix.webservice.request.model.helpers.FieldDeviceId;
import com.zentenix.webservice.request.model.helpers.FieldDeviceNickname;
import com.zentenix.webservice.request.model.helpers.FieldDeviceTitle;

/**
 * A new device node.
 */
public class AddDeviceRequest {

    private String type;
    private String uid;
    private FieldDeviceTitle title;
    /**
     * Without this annotation Gson would write the Java field name as the key.
     */
    @SerializedName("field_device_nickname")
    private FieldDeviceNickname fieldDeviceNickname;
    @SerializedName("field_device_current_user")
    private FieldDeviceCurrentUser fieldDeviceCurrentUser;
    @SerializedName("field_device_id")
    private FieldDeviceId fieldDeviceId;
    @SerializedName("field_device_color")
    private FieldDeviceColor fieldDeviceColor;

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitleField(FieldDeviceTitle title) {
        this.title = title;
    }

    public void setFieldDeviceNickname(FieldDeviceNickname fieldDeviceNickname) {
        this.fieldDeviceNickname = fieldDeviceNickname;
    }

    public void setFieldDeviceCurrentUser(FieldDeviceCurrentUser fieldDeviceCurrentUser) {
        this.fieldDeviceCurrentUser = fieldDeviceCurrentUser;
    }

    public void setFieldDeviceId(FieldDeviceId fieldDeviceId) {
        this.fieldDeviceId = fieldDeviceId;
    }

    public void setFieldDeviceColor(FieldDeviceColor fieldDeviceColor) {
        this.fieldDeviceColor = fieldDeviceColor;
    }
}
