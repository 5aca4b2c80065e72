package com.zentenix.db;

/**
 * A contact told about a device: an SMS number or an email address, null where not set.
 */
public class Notification {

    private String deviceId;
    private String sms;
    private String email;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "Notification[" + deviceId + ", sms=" + sms + ", email=" + email + "]";
    }
}
