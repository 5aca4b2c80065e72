package com.zentenix.webservice.request.model.helpers;

/**
 * One notification contact: first is "SMS" or "Email", second the number or address.
 */
public class ValueHolderDeviceNotification {

    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
