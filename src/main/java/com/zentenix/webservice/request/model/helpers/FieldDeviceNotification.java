package com.zentenix.webservice.request.model.helpers;

import java.util.List;

/**
 * A device's notification contacts as the web service takes them: {"und":[{"first":..,"second":..}]}.
 */
public class FieldDeviceNotification {

    private final List<ValueHolderDeviceNotification> und;

    public FieldDeviceNotification(List<ValueHolderDeviceNotification> und) {
        this.und = und;
    }
}
