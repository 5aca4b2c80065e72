/*
 * Builds, without sending, one Volley request object for each web-service call of the app. Most
 * methods turn a request model into a JSON string with JsonUtil, parse it into a JSONObject body,
 * and join the URL from the "base_url" value read through PersistentUtil plus a fixed relative
 * path. The caller's wrapper goes into both listener arguments of the request. validateDevice is
 * the exception: it builds its URL from BASE_HOST and the device locale. The only mutable state is
 * LANGUAGE, which only getLanguage reads.
 */
package com.zentenix.webservice;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zentenix.utils.JsonUtil;
import com.zentenix.utils.LogService;
import com.zentenix.utils.PersistentUtil;
import com.zentenix.webservice.request.model.AddDeviceRequest;
import com.zentenix.webservice.request.model.FeedbackRequest;
import com.zentenix.webservice.request.model.PushNotificationRequest;
import com.zentenix.webservice.request.model.RegisterRequest;
import com.zentenix.webservice.request.model.UpdateDeviceMacAddressRequest;
import com.zentenix.webservice.request.model.UpdateDeviceNotificationsRequest;
import com.zentenix.webservice.request.model.UpdateDeviceRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request Factory. All methods for requests are created here.
 * 
 */
public class RequestFactory {

	private static final String TAG = RequestFactory.class.getSimpleName();

	public static final String BASE_HOST = "http://api.example/";

	public static final String BASE_URL = BASE_HOST + "en/";

	public static final String DEFAULT_LANGUAGE = "und";

	public static final String AUTHENTICATED = "mobile/";

	private static final String NOT_AUTHENTICATED = "mobile-anonymous/";

	private static final String REGISTER = "mobile-anonymous/user/register.json";

	private static final String LOGIN = "mobile-anonymous/user/login.json";

	private static final String GET_TOKEN = "services/session/token";

	private static final String LOGOUT = "mobile/user/logout.json";

	private static final String ADD_DEVICE = "mobile/node.json";

	private static final String VALIDATE_DEVICE = "device-id-validation-vic/";

	private static final String UPDATE_DEVICE = "mobile/node/";

	private static final String GET_ALL_DEVICES = "mobile/view_service_my_devices3.json";

	private static final String GET_ALL_DEVICES_HISTORY = "mobile/device_list_with_last_known_location.json";

	private static final String GET_DEVICE_HISTORY = "mobile/device_history.json?args[0]=";

	private static final String SEND_FEEDBACK = "mobile/node.json";

	private static final String SEND_PUSH_NOTIFICATION = "mobile/push_notifications.json";

	private static final String DELETE_PUSH_NOTIFICATION = "mobile/push_notifications/";

	/**
	 * Public and non-final, so any caller may change it at run time; no request builder below
	 * reads it.
	 */
	public static String LANGUAGE = "en";

	/**
	 * Returns LANGUAGE unless it is null or empty, and otherwise DEFAULT_LANGUAGE; for example,
	 * LANGUAGE set to "" yields "und".
	 */
	public static final String getLanguage() {
		return LANGUAGE != null && !LANGUAGE.isEmpty() ? LANGUAGE
				: DEFAULT_LANGUAGE;
	}

	/**
	 * Serializes the model to a JSON string and parses it back into a JSONObject for the POST
	 * body. An exception in either step is only logged, leaving the body null, and the request is
	 * still built and returned.
	 */
	public static final CustomJsonObjectRequest register(
			WebJsonObjectResponseWrapper request,
			RegisterRequest registerRequestModel, Context context) {
		JSONObject jsonRequest = null;
		try {
			String json = JsonUtil.objectToJson(registerRequestModel,
					RegisterRequest.class);
			jsonRequest = new JSONObject(json);

		} catch (Exception e) {
			LogService.err(TAG, e.getMessage(), e);

		}

		LogService.log(TAG, "jsonRequest : " + jsonRequest);
		LogService.log(TAG, "REGISTER : " + REGISTER);
		// The relative paths have no leading slash, so the stored base URL must end with "/" to
		// give a well-formed URL; the same wrapper fills both listener arguments.
		return new CustomJsonObjectRequest(Method.POST,
				(PersistentUtil.getString(context, "base_url"))
						+ REGISTER, jsonRequest, request, request);
	}

	/**
	 * Builds the body by hand with the keys "mail" and "pass" instead of from a model; a
	 * JSONException is only logged, and the request still goes out with whatever keys were set
	 * before it.
	 */
	public static final CustomJsonObjectRequest login(
			WebJsonObjectResponseWrapper request, String email,
			String password, Context context) {

		JSONObject jsonRequest = new JSONObject();
		try {

			jsonRequest.put("mail", email);
			jsonRequest.put("pass", password);
		} catch (JSONException e) {
			LogService.err(TAG, "Error : " + e.getMessage(), e);
		}

		LogService.log(TAG, "LOGIN : " + LOGIN);
		return new CustomJsonObjectRequest(Method.POST,
				(PersistentUtil.getString(context, "base_url"))
						+ LOGIN, jsonRequest, request, request);
	}

	/**
	 * Unlike the JSON builders, no HTTP method or body is passed; only the context, the joined URL
	 * and the wrapper twice.
	 */
	public static final CustomStringRequest getToken(Context context,
			WebStringResponseWrapper request) {
		LogService.log(TAG, "GET_TOKEN : " + GET_TOKEN);
		return new CustomStringRequest(
				context,
				(PersistentUtil.getString(context, "base_url"))
						+ GET_TOKEN, request, request);
	}

	/**
	 * Posts an empty JSONObject rather than null. Like every builder here except register and
	 * login, it hands the context to the request constructor.
	 */
	public static final CustomHeaderJsonObjectRequest logoutJsonObject(
			Context context, WebJsonObjectResponseWrapper request) {
		LogService.log(TAG, "LOGOUT : " + LOGOUT);
		return new CustomHeaderJsonObjectRequest(
				context,
				Method.POST,
				(PersistentUtil.getString(context, "base_url"))
						+ LOGOUT, new JSONObject(), request, request);
	}

	/**
	 * Same serialize-then-parse flow as register, posting to the same relative path that
	 * sendFeedback uses.
	 */
	public static final CustomHeaderJsonObjectRequest addDevice(
			Context context, WebJsonObjectResponseWrapper request,
			AddDeviceRequest requestAddDevice) {
		JSONObject jsonRequest = null;
		try {
			String json = JsonUtil.objectToJson(requestAddDevice,
					AddDeviceRequest.class);
			jsonRequest = new JSONObject(json);

		} catch (Exception e) {
			LogService.err(TAG, e.getMessage(), e);

		}

		LogService.log(TAG, "jsonRequest : " + jsonRequest);
		LogService.log(TAG, "ADD_DEVICE : " + ADD_DEVICE);
		return new CustomHeaderJsonObjectRequest(
				context,
				Method.POST,
				(PersistentUtil.getString(context, "base_url"))
						+ ADD_DEVICE, jsonRequest, request, request);
	}

	/**
	 * Ignores the stored base URL and picks a language segment from the default locale; a
	 * Portuguese locale gives BASE_HOST + "pt-br/device-id-validation-vic/" + deviceId, and any
	 * language other than fr, es, pt or de falls back to "en/".
	 */
	public static final CustomHeaderJsonObjectRequest validateDevice(
			Context context, WebJsonObjectResponseWrapper request,
			String deviceId) {

		String url = BASE_HOST;

		if ((Locale.getDefault()).getLanguage().equalsIgnoreCase("fr")) {
			url += "fr/";
		} else if ((Locale.getDefault()).getLanguage()
				.equalsIgnoreCase("es")) {
			url += "es/";
		} else if ((Locale.getDefault()).getLanguage()
				.equalsIgnoreCase("pt")) {
			url += "pt-br/";
		} else if ((Locale.getDefault()).getLanguage()
				.equalsIgnoreCase("de")) {
			url += "de/";
		} else {
			url += "en/";
		}

		url += VALIDATE_DEVICE + deviceId;
		LogService.log(TAG, "url : " + url);
		// A GET carrying an empty JSONObject as its body.
		return new CustomHeaderJsonObjectRequest(context, Method.GET, url,
				new JSONObject(), request, request);
	}

	/**
	 * PUT to a URL keyed by the model's node id; with getNid() returning 42 the URL is base_url +
	 * "mobile/node/42.json". getNid is called outside the try, so a null model throws
	 * NullPointerException there.
	 */
	public static final CustomHeaderJsonObjectRequest updateDevice(
			Context context, WebJsonObjectResponseWrapper request,
			UpdateDeviceRequest requestUpdateDevice) {
		JSONObject jsonRequest = null;
		try {
			String json = JsonUtil.objectToJson(requestUpdateDevice,
					UpdateDeviceRequest.class);
			jsonRequest = new JSONObject(json);

		} catch (Exception e) {
			LogService.err(TAG, e.getMessage(), e);

		}

		LogService.log(TAG, "jsonRequest : " + jsonRequest);

		String url = (PersistentUtil.getString(context,
				"base_url"))
				+ UPDATE_DEVICE + requestUpdateDevice.getNid() + ".json";
		LogService.log(TAG, "url : " + url);
		return new CustomHeaderJsonObjectRequest(context, Method.PUT, url,
				jsonRequest, request, request);
	}

	/**
	 * Same node URL and PUT as updateDevice, so the two requests differ only in the serialized
	 * model.
	 */
	public static final CustomHeaderJsonObjectRequest updateDeviceNotifications(
			Context context,
			WebJsonObjectResponseWrapper request,
			UpdateDeviceNotificationsRequest requestUpdateDeviceNotifications) {
		JSONObject jsonRequest = null;
		try {
			String json = JsonUtil
					.objectToJson(requestUpdateDeviceNotifications,
							UpdateDeviceNotificationsRequest.class);
			jsonRequest = new JSONObject(json);

		} catch (Exception e) {
			LogService.err(TAG, e.getMessage(), e);

		}

		LogService.log(TAG, "jsonRequest : " + jsonRequest);

		String url = (PersistentUtil.getString(context,
				"base_url"))
				+ UPDATE_DEVICE + requestUpdateDeviceNotifications.getNid()
				+ ".json";
		LogService.log(TAG, "url : " + url);
		return new CustomHeaderJsonObjectRequest(context, Method.PUT, url,
				jsonRequest, request, request);
	}

	/**
	 * Third PUT to the same node URL, here with the MAC-address model as body.
	 */
	public static final CustomHeaderJsonObjectRequest updateDeviceBluetoothMacAddress(
			Context context, WebJsonObjectResponseWrapper request,
			UpdateDeviceMacAddressRequest updateDeviceMacAddressRequest) {
		JSONObject jsonRequest = null;
		try {
			String json = JsonUtil.objectToJson(updateDeviceMacAddressRequest,
					UpdateDeviceMacAddressRequest.class);
			jsonRequest = new JSONObject(json);

		} catch (Exception e) {
			LogService.err(TAG, e.getMessage(), e);

		}

		LogService.log(TAG, "jsonRequest : " + jsonRequest);

		String url = (PersistentUtil.getString(context,
				"base_url"))
				+ UPDATE_DEVICE
				+ updateDeviceMacAddressRequest.getNid()
				+ ".json";
		LogService.log(TAG, "url : " + url);
		return new CustomHeaderJsonObjectRequest(context, Method.PUT, url,
				jsonRequest, request, request);
	}

	/**
	 * Array request built from the context and the joined path only; no method or body is passed.
	 */
	public static final CustomJsonArrayRequest getAllDevices(Context context,
			WebJsonArrayResponseWrapper request) {
		LogService.log(TAG, "GET_ALL_DEVICES : " + GET_ALL_DEVICES);
		return new CustomJsonArrayRequest(context,
				(PersistentUtil.getString(context, "base_url"))
						+ GET_ALL_DEVICES, request, request);
	}

	/**
	 * The imsi is appended as is after "args[0]=", so imsi "123" gives base_url +
	 * "mobile/device_history.json?args[0]=123".
	 */
	public static final CustomJsonArrayRequest getDeviceHistory(
			Context context, WebJsonArrayResponseWrapper request, String imsi) {
		String url = (PersistentUtil.getString(context,
				"base_url"))
				+ GET_DEVICE_HISTORY + imsi;

		LogService.log(TAG, "url : " + url);
		return new CustomJsonArrayRequest(context, url, request, request);
	}

	/**
	 * Same shape as getAllDevices, pointed at GET_ALL_DEVICES_HISTORY.
	 */
	public static final CustomJsonArrayRequest getAllDevicesHistory(
			Context context, WebJsonArrayResponseWrapper request) {
		LogService.log(TAG, "GET_ALL_DEVICES_HISTORY : "
				+ GET_ALL_DEVICES_HISTORY);
		return new CustomJsonArrayRequest(
				context,
				(PersistentUtil.getString(context, "base_url"))
						+ GET_ALL_DEVICES_HISTORY, request, request);
	}

	/**
	 * The wrapper is named response here but fills the same two listener slots as elsewhere.
	 */
	public static final CustomHeaderJsonObjectRequest sendFeedback(
			Context context, WebJsonObjectResponseWrapper response,
			FeedbackRequest feedbackRequest) {
		JSONObject jsonRequest = null;
		try {
			String json = JsonUtil.objectToJson(feedbackRequest,
					FeedbackRequest.class);
			jsonRequest = new JSONObject(json);
		} catch (Exception e) {
			LogService.err(TAG, e.getMessage(), e);

		}

		LogService.log(TAG, "jsonRequest : " + jsonRequest);
		LogService.log(TAG, "SEND_FEEDBACK : " + SEND_FEEDBACK);
		return new CustomHeaderJsonObjectRequest(
				context,
				Method.POST,
				(PersistentUtil.getString(context, "base_url"))
						+ SEND_FEEDBACK, jsonRequest, response, response);
	}

	/**
	 * Posts the serialized token model to the collection path; deletePushNotificationToken later
	 * addresses a single entry by its id under the same path.
	 */
	public static final CustomHeaderJsonObjectRequest sendPushNotificationToken(
			Context context, WebJsonObjectResponseWrapper response,
			PushNotificationRequest pushNotificationRequest) {
		JSONObject jsonRequest = null;
		try {
			String json = JsonUtil.objectToJson(pushNotificationRequest,
					PushNotificationRequest.class);
			jsonRequest = new JSONObject(json);
		} catch (Exception e) {
			LogService.err(TAG, e.getMessage(), e);

		}

		LogService.log(TAG, "jsonRequest : " + jsonRequest);
		LogService.log(TAG, "PUSH_NOTIFICATION : " + SEND_PUSH_NOTIFICATION);
		return new CustomHeaderJsonObjectRequest(
				context,
				Method.POST,
				(PersistentUtil.getString(context, "base_url"))
						+ SEND_PUSH_NOTIFICATION, jsonRequest, response,
				response);
	}

	/**
	 * DELETE with a null body, unlike the GET and logout builders, which pass an empty JSONObject;
	 * regId becomes the last path segment, as in base_url + "mobile/push_notifications/abc".
	 */
	public static final CustomHeaderJsonObjectRequest deletePushNotificationToken(
			Context context, WebJsonObjectResponseWrapper response, String regId) {
		String url = (PersistentUtil.getString(context,
				"base_url"))
				+ DELETE_PUSH_NOTIFICATION + regId;

		LogService.log(TAG, "url : " + url);
		return new CustomHeaderJsonObjectRequest(context, Method.DELETE, url,
				null, response, response);
	}
}
