/*
 * GET request for a JSON array. It sends the same session headers as the object requests and turns
 * a server's error body into the error message, through the static helpers of those classes.
 */
package com.zentenix.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Map;

import org.json.JSONArray;

/**
 * A GET whose answer is a JSON array, sent with the stored session.
 */
public class CustomJsonArrayRequest extends JsonArrayRequest {

    private final Context context;

    public CustomJsonArrayRequest(Context context, String url, Response.Listener<JSONArray> listener,
            Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        // Only the application context is kept, so pending requests hold no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Map<String, String> getHeaders() {
        return CustomHeaderJsonObjectRequest.sessionHeaders(context);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return CustomJsonObjectRequest.serverError(volleyError);
    }
}
