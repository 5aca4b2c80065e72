package com.zentenix.webservice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * A JSON object request whose error carries the message that the server answered with.
 */
public class CustomJsonObjectRequest extends JsonObjectRequest {

    public CustomJsonObjectRequest(int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return serverError(volleyError);
    }

    /**
     * An error the server answered gets the answer's text as its message.
     */
    static VolleyError serverError(VolleyError volleyError) {
        if (volleyError.networkResponse == null || volleyError.networkResponse.data == null
                || volleyError.networkResponse.data.length == 0) {
            return volleyError;
        }
        return new VolleyError(new String(volleyError.networkResponse.data, StandardCharsets.UTF_8),
                volleyError);
    }
}
