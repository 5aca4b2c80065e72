package com.zentenix.webservice.request.model;

/**
 * A push notification token and the kind of service it is for.
 */
public class PushNotificationRequest {

    private final String token;
    private final String type;

    public PushNotificationRequest(String token, String type) {
        this.token = token;
        this.type = type;
    }
}
