/*
 * Keeps one process-wide Volley RequestQueue and sends requests to it after a connectivity check.
 * getInstance lazily creates the single manager, whose constructor calls init to build the queue;
 * init can also run alone, stopping any earlier queue first. Each call overload sets a retry
 * policy and queues the request, or, when offline, shows an error dialog and hides the progress
 * indicator. getRequestQueue throws until init has run.
 */
package com.zentenix.webservice;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.utils.DialogFactory;
import com.zentenix.utils.Util;
import com.victorinox.R;

/**
 * Request manager class. This is responsible for launching the queue of request. 
 * 
 */
public class RequestManager {

	private static RequestQueue queue;
	private static RequestManager instance;
	/**
	 * 30 * 1000 = 30000 ms per attempt.
	 */
	private static int TIMEOUT_MS = 30 * 1000;

	private RequestManager(Context context) {
		init(context);
	}

	/**
	 * Only the first caller's context builds the queue; later calls return the existing instance
	 * unchanged.
	 */
	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	public void call(Context context, StringRequest request) {
		if (Util.haveNetworkConnection(context)) {
			// One retry; with the default backoff multiplier of 1 the retry timeout grows from 30
			// s to 60 s.
			request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(request);
		} else {
			DialogFactory.showError(
					context,
					context.getResources().getString(
							R.string.no_internet_connection_message));
			// Nothing is queued in this branch, so no response callback will come to hide the
			// indicator.
			ProgressFactory.hide();
		}
	}

	public void call(Context context, JsonObjectRequest request) {
		if (Util.haveNetworkConnection(context)) {
			request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(request);
		} else {
			DialogFactory.showError(
					context,
					context.getResources().getString(
							R.string.no_internet_connection_message));
			ProgressFactory.hide();
		}
	}

	public void call(Context context, JsonArrayRequest request) {
		if (Util.haveNetworkConnection(context)) {
			request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(request);
		} else {
			DialogFactory.showError(
					context,
					context.getResources().getString(
							R.string.no_internet_connection_message));
			ProgressFactory.hide();
		}
	}

	public void onDestroy(Object tag) {
		// Cancels every queued request whose tag equals the given object.
		queue.cancelAll(tag);
	}

	public static void init(Context context) {
		// A queue that is replaced is stopped, so its dispatcher threads end.
		if (queue != null) {
			queue.stop();
		}
		queue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		if (queue != null) {
			return queue;
		} else {
			throw new IllegalStateException("Not initialized");
		}
	}

}
