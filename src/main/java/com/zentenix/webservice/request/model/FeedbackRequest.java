/*
 * Feedback node body for Gson: type is always feedback, and the text is wrapped in the und value
 * list.
 */
package com.zentenix.webservice.request.model;

import com.zentenix.webservice.request.model.helpers.FieldHolder;

/**
 * A feedback node: a title and its text.
 */
public class FeedbackRequest {

    private final String type = "feedback";
    private final String title;
    private final FieldHolder body;

    public FeedbackRequest(String title, String text) {
        this.title = title;
        this.body = new FieldHolder(text);
    }
}
