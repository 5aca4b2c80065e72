package com.zentenix.webservice;

import com.android.volley.Response;

/**
 * The answer and the error of a web service call that returns a String, in one object.
 */
public abstract class WebStringResponseWrapper implements Response.Listener<String>, Response.ErrorListener {
}
