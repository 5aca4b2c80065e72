/*
 * Holds one tracker both as Gson reads it from the web service's device list and as DeviceDao
 * stores it, one field per column. Annotated fields take the service's JSON keys, while nid,
 * deviceName, paired and field_device_notification2 are matched by their field names.
 */
package com.zentenix.db;

import com.google.gson.annotations.SerializedName;
import com.zentenix.webservice.request.model.helpers.ValueHolderDeviceNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * A tracker, as the device table and the web service's device list hold it. Text values are never
 * null, so an absent value reads back as "".
 */
public class Device {

    /**
     * Read from the JSON key "nid". MainActivity passes it to the second add-device step.
     */
    private String nid = "";
    @SerializedName("field_device_id")
    private String deviceId = "";
    @SerializedName("uid")
    private String userId = "";
    /** The name the tracker gives over Bluetooth. */
    private String deviceName = "";
    @SerializedName("field_device_nickname")
    private String deviceNickname = "";
    @SerializedName("field_device_color")
    private String deviceColor = "";
    @SerializedName("field_device_bluetoothmac")
    private String deviceMacAddress = "";
    /**
     * Stored in the paired column as 1 or 0, and read back as true for any value other than 0.
     */
    private boolean paired;
    @SerializedName("last_battery_state")
    private String lastBatteryState = "";
    /**
     * Filled only from JSON. DeviceDao neither writes nor reads it, so devices loaded from the
     * database always have an empty list here.
     */
    private List<ValueHolderDeviceNotification> field_device_notification2 = new ArrayList<>();

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public void setDeviceNickname(String deviceNickname) {
        this.deviceNickname = deviceNickname;
    }

    public String getDeviceColor() {
        return deviceColor;
    }

    public void setDeviceColor(String deviceColor) {
        this.deviceColor = deviceColor;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public String getLastBatteryState() {
        return lastBatteryState;
    }

    public void setLastBatteryState(String lastBatteryState) {
        this.lastBatteryState = lastBatteryState;
    }

    public List<ValueHolderDeviceNotification> getField_device_notification2() {
        // Returns the field itself, so changes made by the caller change this device.
        return field_device_notification2;
    }
}
