package com.zentenix.webservice.response.model;

/**
 * One report of a device: a geolocation with a place name or a geoalert with an airport name,
 * battery percent and time in Unix seconds.
 */
public class DeviceHistoryResponse {

    private String type = "";
    private String field_location_name = "";
    private String field_airport_name = "";
    private String field_battery_percent = "";
    private String field_date_time = "";

    public String getType() {
        return type;
    }

    public String getField_location_name() {
        return field_location_name;
    }

    public String getField_airport_name() {
        return field_airport_name;
    }

    public String getField_battery_percent() {
        return field_battery_percent;
    }

    public String getField_date_time() {
        return field_date_time;
    }
}
