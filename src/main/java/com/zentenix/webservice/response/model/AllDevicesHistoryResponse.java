package com.zentenix.webservice.response.model;

/**
 * A device's last report: place, colour, battery percent and time in Unix seconds.
 */
public class AllDevicesHistoryResponse {

    private String last_known_location = "";
    private String field_device_color = "";
    private String last_battery_state = "";
    private String last_ping_date_time = "";

    public String getLast_known_location() {
        return last_known_location;
    }

    public String getField_device_color() {
        return field_device_color;
    }

    public String getLast_battery_state() {
        return last_battery_state;
    }

    public String getLast_ping_date_time() {
        return last_ping_date_time;
    }
}
