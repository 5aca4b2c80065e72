package com.zentenix.webservice;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The answer and the error of a web service call that returns a JSONObject, in one object.
 */
public abstract class WebJsonObjectResponseWrapper implements Response.Listener<JSONObject>, Response.ErrorListener {
}
