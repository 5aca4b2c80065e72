/*
 * Volley JSON object request that adds the login session's headers to every call, reading them
 * from shared preferences when Volley asks for headers. The header building is a package-private
 * static method, so the array and string requests send the same Cookie and X-CSRF-Token.
 */
package com.zentenix.webservice;

import android.content.Context;

import com.android.volley.Response;
import com.zentenix.utils.PersistentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JSON object request that sends the session stored at login.
 */
public class CustomHeaderJsonObjectRequest extends CustomJsonObjectRequest {

    private final Context context;

    public CustomHeaderJsonObjectRequest(Context context, int method, String url,
            JSONObject jsonRequest, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // Only the application context is kept, so a queued request does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Map<String, String> getHeaders() {
        return sessionHeaders(context);
    }

    /**
     * The session cookie, session_name=session_id, and the X-CSRF-Token when one is stored.
     */
    static Map<String, String> sessionHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", PersistentUtil.getString(context, "session_name") + "="
                + PersistentUtil.getString(context, "session_id"));
        String token = PersistentUtil.getString(context, "xcsrf_token");
        // When no token is stored, the token header is left out.
        if (token != null) {
            headers.put("X-CSRF-Token", token);
        }
        return headers;
    }
}
