package com.zentenix.webservice;

import com.android.volley.Response;

import org.json.JSONArray;

/**
 * The answer and the error of a web service call that returns a JSONArray, in one object.
 */
public abstract class WebJsonArrayResponseWrapper implements Response.Listener<JSONArray>, Response.ErrorListener {
}
