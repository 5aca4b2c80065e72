/*
 * GET request for plain text that reuses the session headers and the error-body handling of the
 * JSON object requests.
 */
package com.zentenix.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A GET whose answer is text, sent with the stored session.
 */
public class CustomStringRequest extends StringRequest {

    private final Context context;

    public CustomStringRequest(Context context, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        // Only the application context is kept, so a pending request holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers are read on each send, so a session stored after this request was built is still
        // used.
        return CustomHeaderJsonObjectRequest.sessionHeaders(context);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return CustomJsonObjectRequest.serverError(volleyError);
    }
}
