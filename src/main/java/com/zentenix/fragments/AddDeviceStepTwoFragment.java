/*
 * Runs the second step of adding a device, where the user enters notification contacts, each an
 * SMS number or an email address, in a growing column of EditText fields. onCreate reads
 * device_id, uid and nid from the arguments. onCreateView injects the views, adds the first field
 * and then sets up the two-item type list, which retypes only the newest field. The next button
 * builds one Notification per field and starts both a background insert into the local database
 * and a web service update; only a successful local insert moves on to step three. Skip moves on
 * without saving anything.
 */
package com.zentenix.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.zentenix.adapters.NotificationsAdapter;
import com.zentenix.async.ExecutorAsyncTask;
import com.zentenix.bt.le.BleUtils;
import com.zentenix.db.Notification;
import com.zentenix.db.NotificationDao;
import com.zentenix.fragments.base.BaseFragment;
import com.zentenix.ui.widgets.AddDevicePageIndicator;
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.ui.widgets.Subheader;
import com.zentenix.utils.DialogFactory;
import com.zentenix.utils.LogService;
import com.zentenix.webservice.RequestFactory;
import com.zentenix.webservice.WebJsonObjectResponseWrapper;
import com.zentenix.webservice.request.model.UpdateDeviceNotificationsRequest;
import com.zentenix.webservice.request.model.helpers.FieldDeviceNotification;
import com.zentenix.webservice.request.model.helpers.ValueHolderDeviceNotification;
import com.victorinox.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddDeviceStepTwoFragment extends BaseFragment implements View.OnClickListener,
	AdapterView.OnItemClickListener {

    private static final String TAG = AddDeviceStepTwoFragment.class.getSimpleName();

    /**
     * Kept whole so the same arguments can be handed unchanged to the step-three fragment.
     */
    private Bundle bundle;
    private String deviceId;
    private String nid;
    private String userId;
    private NotificationDao dao;

    /**
     * Normally the newest field, but verifyFormData reassigns it while walking every child,
     * leaving it on the last child.
     */
    private EditText currentEditText;
    private NotificationsAdapter notificationAdapter;
    @InjectView(R.id.notification_edittext_container) RelativeLayout notificationsEdittextContainer;
    @InjectView(R.id.notifications_list) ListView notificationsListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	fragmentCommunicator.showAddDevicePageIndicator(true);
	fragmentCommunicator.updateLabels(AddDevicePageIndicator.STEP_2_VIEW_INDEX);
	fragmentCommunicator.configureSimpleSubheader(Subheader.CONFIG_ADD_DEVICE_SCREEN);
	fragmentCommunicator.showRightMenuDrawer(false);
	dao = new NotificationDao(getActivity());

	bundle = getArguments();

	// Without arguments, deviceId, userId and nid stay null and the null deviceId is written into
	// every Notification.
	if (bundle != null) {
	    deviceId = bundle.getString("device_id");
	    userId = bundle.getString("uid");
	    nid = bundle.getString("nid");
	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_add_device_step2, null);
	ButterKnife.inject(this, view);
	// The true flag skips the empty-field check, which is needed because currentEditText is still
	// null here; this must run before setUpNotification, which reads the last child of the
	// container.
	addAnotherNotification(view, true);
	setUpNotification();
	view.findViewById(R.id.yes_btn).setOnClickListener(this);
	return view;
    }

    @Override
    public void onPause() {
	super.onPause();
	Crouton.cancelAllCroutons();
    }

    /**
     * Index 0 is "SMS", which matches the phone input type that every newly added field starts
     * with.
     */
    private void setUpNotification() {
	List<String> notificationsList = new ArrayList<String>();
	notificationsList.add("SMS");
	notificationsList.add("Email address");

	notificationAdapter = new NotificationsAdapter(getActivity(), notificationsList);
	notificationAdapter.setSelectedIndex(0);
	// The last child is the field just added by addAnotherNotification.
	currentEditText = (EditText) notificationsEdittextContainer
		.getChildAt(notificationsEdittextContainer.getChildCount() - 1);
	currentEditText.setInputType(InputType.TYPE_CLASS_PHONE);
	currentEditText.setHint(R.string.notification_sms_hint);
	notificationsListView.setAdapter(notificationAdapter);
	notificationsListView.setOnItemClickListener(this);
    }

    /**
     * Only the newest field is retyped; earlier fields keep the type they had when a new field was
     * added after them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	notificationAdapter.setSelectedIndex(position);
	notificationAdapter.notifyDataSetChanged();

	currentEditText = (EditText) notificationsEdittextContainer
		.getChildAt(notificationsEdittextContainer.getChildCount() - 1);

	// Any item other than "SMS" counts as email, so "Email address" switches the field to plain
	// text input.
	if (((String) notificationAdapter.getItem(position)).equalsIgnoreCase("SMS")) {
	    currentEditText.setHint(R.string.notification_sms_hint);
	    currentEditText.setInputType(InputType.TYPE_CLASS_PHONE);
	} else {
	    currentEditText.setHint(R.string.notification_email_address_hint);
	    currentEditText.setInputType(InputType.TYPE_CLASS_TEXT);
	}
    }

    /**
     * Adds a field only when defaultAction is true or the current field has text; otherwise it
     * shows an alert and adds nothing. Ids follow the child count: with 0 children the new field
     * gets id 1 and no BELOW rule, and with 2 children it gets id 3 and is placed below id 2.
     */
    private void addAnotherNotification(View v, boolean defaultAction) {
	if (!defaultAction && currentEditText.getText().length() <= 0) {
	    Crouton.cancelAllCroutons();
	    Crouton.showText(getActivity(), getResources().getString(R.string.complete_current_field_first), Style.ALERT);
	} else {
	    EditText notificationEdittext = (EditText) getActivity().getLayoutInflater()
		    .inflate(R.layout.template_edittext_notifcations, null);
	    notificationEdittext.setId((notificationsEdittextContainer.getChildCount() + 1));
	    notificationEdittext.setHint(R.string.notification_sms_hint);
	    notificationEdittext.setInputType(InputType.TYPE_CLASS_PHONE);
	    RelativeLayout.LayoutParams lpEditText = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    // LayoutParams margins are in pixels, so this spacing is not scaled for screen density.
	    lpEditText.bottomMargin = 20;
	    // Each new field sits below the previous one, whose id equals the current child count
	    if (notificationsEdittextContainer.getChildCount() > 0) {
		lpEditText.addRule(RelativeLayout.BELOW, notificationsEdittextContainer.getChildCount());
	    }
	    notificationsEdittextContainer.addView(notificationEdittext, lpEditText);
	    currentEditText = notificationEdittext;
	}
    }

    /**
     * Navigates without writing anything to the database or the web service.
     */
    @OnClick(R.id.step_2_skip_button) void skipStep2(View v) {
	startStepThree();

    }

    /**
     * Both saves start together; navigation depends only on the local database result, while the
     * web call can only log or show an error.
     */
    @OnClick(R.id.step_2_next_btn) void showStep3(View v) {
	List<Notification> notificationList = gatherData();
	saveDataToLocalDatabase(notificationList);
	saveDataToWeb(notificationList);
    }

    /**
     * Returns true only when every field is empty, including when the container has no children.
     * As a side effect, currentEditText ends on the last child.
     */
    private boolean verifyFormData() {
	boolean shouldSave = true;

	for (int i = 0; i < notificationsEdittextContainer.getChildCount(); i++) {
	    currentEditText = (EditText) notificationsEdittextContainer.getChildAt(i);
	    if (currentEditText.getText().toString().length() > 0) {
		shouldSave = false;
	    }
	}
	return shouldSave;
    }

    /**
     * Produces one Notification per field, empty ones included; an empty field yields a
     * Notification that carries only the deviceId. The input type decides between SMS and email,
     * and any other type leaves both unset. The local currentEditText shadows the field, so the
     * field is not changed here.
     */
    private List<Notification> gatherData() {
	List<Notification> notificationList = new ArrayList<Notification>();
	for (int i = 0; i < notificationsEdittextContainer.getChildCount(); i++) {
	    Notification notification = new Notification();
	    notification.setDeviceId(deviceId);
	    EditText currentEditText = (EditText) notificationsEdittextContainer.getChildAt(i);
	    if (currentEditText.getInputType() == InputType.TYPE_CLASS_PHONE) {
		if (currentEditText.getText().length() > 0) {
		    notification.setSms(currentEditText.getText().toString());
		}
	    } else if (currentEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
		if (currentEditText.getText().length() > 0) {
		    notification.setEmail(currentEditText.getText().toString());
		}
	    }
	    notificationList.add(notification);
	}
	return notificationList;
    }

    private void saveDataToLocalDatabase(final List<Notification> notificationList) {
	ProgressFactory.show(getActivity());
	// The task inserts each notification and stops at the first insert that returns -1.
	new ExecutorAsyncTask<List<Notification>, Void, Boolean>() {

	    @Override
	    protected Boolean doInBackground(List<Notification>... params) {
		long returnId = -1;
		List<Notification> notificationList = params[0];
		for (Notification notification : notificationList) {
		    LogService.log(TAG, "notification : "+notification);
			LogService.log(TAG, "device not exists should insert");
			returnId = dao.addNotification(notification);
			if(returnId == -1){
			    break;
			}
		}
		LogService.log(TAG, "returnId : "+returnId);
		// Read back only to log what is now stored for this device.
		List<Notification> savedNotifications = dao.getAllNotifications(deviceId);
		for (Notification notification : savedNotifications) {
		    LogService.log(TAG, "notification : "+notification);
		}
		// The result reflects only the last attempted insert; with an empty list returnId stays
		// -1, so the task reports failure and shows the database error dialog.
		return returnId != -1;
	    }

	    @Override
	    protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		ProgressFactory.hide();

		if (result) {
		    LogService.log(TAG, "DB insert or update successful");
		    startStepThree();
		} else {
		    DialogFactory.showError(getActivity(), getString(R.string.dialog_database_error_message)); 
		}
	    }
	}.execute(notificationList);
    }

    /**
     * Sends the notifications with type "device" under the stored nid. The response is not awaited
     * here, and a successful reply only logs it and hides the progress indicator.
     */
    private void saveDataToWeb(List<Notification> notificationList) {
	UpdateDeviceNotificationsRequest updateDeviceNotificationsRequest = new UpdateDeviceNotificationsRequest();
	updateDeviceNotificationsRequest.setNid(nid);
	updateDeviceNotificationsRequest.setType("device");
	updateDeviceNotificationsRequest
		.setFieldDeviceNotification(new FieldDeviceNotification(prepareNotificationList(notificationList)));

	ProgressFactory.show(getActivity());
	fragmentCommunicator.invokeWSCall(RequestFactory.updateDeviceNotifications(getActivity(),
		new WebJsonObjectResponseWrapper() {

		    @Override
		    public void onErrorResponse(VolleyError error) {
			LogService.err(TAG, "ERROR: " + error);
			ProgressFactory.hide();
			DialogFactory.showError(getActivity(), "ERROR : " + error.getMessage());
		    }

		    @Override
		    public void onResponse(JSONObject jsonResponse) {
			LogService.log(TAG, "RESPONSE : " + jsonResponse);
			ProgressFactory.hide();
		    }
		}, updateDeviceNotificationsRequest));

    }

    /**
     * Builds one value holder per notification, SMS as ("SMS", number) and email as ("Email",
     * address). If both were set, email would overwrite SMS, but gatherData sets at most one. A
     * notification with neither set still adds an empty holder.
     */
    private List<ValueHolderDeviceNotification> prepareNotificationList(List<Notification> notificationList) {
	List<ValueHolderDeviceNotification> valueHolderNotification = new ArrayList<ValueHolderDeviceNotification>();
	for (Notification notification : notificationList) {
	    ValueHolderDeviceNotification valueHolder = new ValueHolderDeviceNotification();
	    if (notification.getSms() != null) {
		valueHolder.setFirst("SMS");
		valueHolder.setSecond(notification.getSms());
	    }
	    if (notification.getEmail() != null) {
		valueHolder.setFirst("Email");
		valueHolder.setSecond(notification.getEmail());
	    }
	    valueHolderNotification.add(valueHolder);
	}
	return valueHolderNotification;
    }

    /**
     * Both targets receive the same argument bundle that this fragment was created with.
     */
    private void startStepThree() {
	// No Bluetooth LE leads to the error screen; any other status opens the normal step three.
	if (BleUtils.getBleStatus(getActivity()) != BleUtils.STATUS_BLE_NOT_AVAILABLE) {
	    fragmentCommunicator.navigateTo(AddDeviceStepThreeFragment.class, false, bundle);
	} else {
	    fragmentCommunicator.navigateTo(AddDeviceStepThreeErrorFragment.class, false, bundle);
	}
    }

    /**
     * The override has an empty body, so this fragment takes no action of its own on back.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Only the yes button is handled; any other id falls through to default and is ignored.
     */
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.yes_btn:
	    addAnotherNotification(v, false);
	    // Resets the list highlight to SMS to match the phone type that a new field starts with;
	    // this runs even when the empty-field check blocked the add.
	    notificationAdapter.setSelectedIndex(0);
	    break;
	default:
	    break;
	}
    }
}
