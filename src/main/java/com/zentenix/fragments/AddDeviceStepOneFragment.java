/*
 * Runs the first step of adding a device: the user enters a device id and a nickname and picks a
 * color, and the Next button drives a chain of asynchronous steps. showStep2 checks the form and
 * builds a Device, and validateDeviceId asks the web service about the id. A success code leads to
 * saveDataToLocalDatabase, which adds or updates the device on a background thread and copies its
 * fields into stepTwoArguments. saveDataToWeb then posts an add request and opens
 * AddDeviceStepTwoFragment with that bundle plus the returned nid. Each step starts only from the
 * previous step's success callback, and a failure ends the chain with a dialog.
 */
package com.zentenix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.zentenix.async.ExecutorAsyncTask;
import com.zentenix.db.Device;
import com.zentenix.db.DeviceDao;
import com.zentenix.fragments.base.BaseFragment;
import com.zentenix.ui.widgets.AddDevicePageIndicator;
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.ui.widgets.Subheader;
import com.zentenix.utils.DialogFactory;
import com.zentenix.utils.JsonUtil;
import com.zentenix.utils.LogService;
import com.zentenix.utils.PersistentUtil;
import com.zentenix.webservice.RequestFactory;
import com.zentenix.webservice.WebJsonObjectResponseWrapper;
import com.zentenix.webservice.request.model.AddDeviceRequest;
import com.zentenix.webservice.request.model.helpers.FieldDeviceColor;
import com.zentenix.webservice.request.model.helpers.FieldDeviceCurrentUser;
import com.zentenix.webservice.request.model.helpers.FieldDeviceId;
import com.zentenix.webservice.request.model.helpers.FieldDeviceNickname;
import com.zentenix.webservice.request.model.helpers.FieldDeviceTitle;
import com.zentenix.webservice.response.model.AddDeviceResponse;
import com.zentenix.webservice.response.model.ValidateDeviceResponse;
import com.victorinox.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.json.JSONObject;

public class AddDeviceStepOneFragment extends BaseFragment
        implements RadioGroup.OnCheckedChangeListener{

    private static final String TAG = AddDeviceStepOneFragment.class.getSimpleName();

    @InjectView(R.id.step_1_next_btn) TextView nextBtnStep1;
    @InjectView(R.id.device_id_help) ImageView deviceIdHelp;

    @InjectView(R.id.device_id_edittext) EditText deviceIdEditText;
    @InjectView(R.id.device_nickname_edittext) EditText deviceNicknameEditText;
    @InjectView(R.id.device_color_radio_group) RadioGroup deviceColorRadioGroup;

    /**
     * Holds the tag of the checked color button. onCheckedChanged fills it and gatherData reads
     * it.
     */
    private String deviceColor = "";
    private DeviceDao dao;
    /**
     * Shared across the chain: it is filled in the local save callback and in the web response,
     * then handed to step two. It is created once in onCreate, so keys from an earlier attempt
     * stay in it until they are overwritten.
     */
    private Bundle stepTwoArguments;

    /**
     * Passed to DialogFactory.showInfoDialog both when the view is created and when the help icon
     * is tapped.
     */
    public static final int DEVICE_ID_HELP = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the host screen for step one: the page indicator on step 1, the add-device
        // subheader, and the right drawer hidden.
        fragmentCommunicator.showAddDevicePageIndicator(true);
        fragmentCommunicator.updateLabels(AddDevicePageIndicator.STEP_1_VIEW_INDEX);
        fragmentCommunicator.configureSimpleSubheader(Subheader.CONFIG_ADD_DEVICE_SCREEN);
        fragmentCommunicator.showRightMenuDrawer(false);

        dao = new DeviceDao(getActivity());
        stepTwoArguments = new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_device_step1, null);
        ButterKnife.inject(this, rootView);

        // The listener is set before check so that checking the black button fires
        // onCheckedChanged. deviceColor then starts with that button's tag instead of the empty
        // string.
        deviceColorRadioGroup.setOnCheckedChangeListener(this);
        deviceColorRadioGroup.check(R.id.device_color_black);

        deviceIdEditText.requestFocus();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The device id help dialog opens on its own each time this fragment's view is created.
        DialogFactory.showInfoDialog(getActivity(), AddDeviceStepOneFragment.DEVICE_ID_HELP);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any alert still on screen is removed when the fragment pauses.
        Crouton.cancelAllCroutons();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // find which radioButton is checked
        for(int i=0; i < group.getChildCount(); i++) {
            // Every child is cast to RadioButton and its tag to String, so the group must hold
            // only radio buttons with string tags. The button whose id matches checkedId supplies
            // deviceColor.
            RadioButton btn = (RadioButton) group.getChildAt(i);
            if(btn.getId() == checkedId) {
                deviceColor = (String)btn.getTag();
                LogService.log(TAG, "deviceColor : " + deviceColor);
            }
        }
    }

    @OnClick(R.id.device_id_help)
    void showHelpView(View v){
        DialogFactory.showInfoDialog(getActivity(), AddDeviceStepOneFragment.DEVICE_ID_HELP);
    }

    @OnClick(R.id.step_1_next_btn)
    void showStep2(View v){
        LogService.log(TAG, "step2 called");
        // Nothing more happens when a field is empty. Otherwise the collected Device is the one
        // object carried through validation, local save and web save.
        if (verifyFormData()){
            final Device device = gatherData();
            // -- validate device id --
            validateDeviceId(device);
        }
    }

    // ---
    // private methods
    // ---

    private boolean verifyFormData(){
        // Both fields are checked, so the result is false if either is empty. Each failure cancels
        // the previous alert first, so with both fields empty only the nickname message remains.
        boolean formIsComplete = true;

        if (deviceIdEditText.getText().toString().length() == 0){
            Crouton.cancelAllCroutons();
            Crouton.showText(getActivity(),
                    getResources().getString(R.string.device_id_required), Style.ALERT);
            formIsComplete = false;
        }

        if (deviceNicknameEditText.getText().toString().length() == 0){
            Crouton.cancelAllCroutons();
            Crouton.showText(getActivity(),
                    getResources().getString(R.string.device_nickname_required), Style.ALERT);
            formIsComplete = false;
        }

        return formIsComplete;
    }

    private Device gatherData(){
        Device device = new Device();
        device.setDeviceId(deviceIdEditText.getText().toString());
        // The user id is the value stored under "uid", the same key SaveAllDevicesAsyncTask reads.
        device.setUserId(PersistentUtil.getString(getActivity().getApplicationContext(),
                "uid"));
        device.setDeviceNickname(deviceNicknameEditText.getText().toString());
        device.setDeviceColor(deviceColor);
        return device;
    }

    private void validateDeviceId(final Device device) {

        // The progress indicator shown here is hidden at the start of both callbacks.
        ProgressFactory.show(getActivity());
        fragmentCommunicator.invokeWSCall(
                RequestFactory.validateDevice(
                        getActivity(),
                        new WebJsonObjectResponseWrapper() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogService.log(TAG, "ERROR : " + error);
                                ProgressFactory.hide();
                                DialogFactory.showError(getActivity(), error.getMessage());
                            }

                            @Override
                            public void onResponse(JSONObject response) {
                                LogService.log(TAG, "RESPONSE : " + response);
                                ProgressFactory.hide();

                                try {
                                    ValidateDeviceResponse validateDeviceResponse =
                                            JsonUtil.
                                                    jsonToObject(response.toString(),
                                                            ValidateDeviceResponse.class);

                                    LogService.log(TAG, "validateDeviceResponse : " + validateDeviceResponse);
                                    // The response code picks the path: 3 goes on to the local
                                    // save, 0 and 2 show fixed messages, and any other code shows
                                    // the message sent by the server.
                                    if(validateDeviceResponse.getCode().intValue() == 3){
                                        // The local save fills stepTwoArguments with the
                                        // device fields, then starts the web save, whose
                                        // response adds "nid" and opens step two.
                                        saveDataToLocalDatabase(device);
                                    } else if (validateDeviceResponse.getCode().intValue() == 0){
                                        DialogFactory.showInfo(getActivity(),
                                                getResources().getString(R.string.device_id_notvalid));
                                    } else if (validateDeviceResponse.getCode().intValue() == 2){
                                        DialogFactory.showInfo(getActivity(),
                                                getResources().getString(R.string.device_id_already_registered));
                                    } else {
                                        DialogFactory.showInfo(getActivity(),
                                                validateDeviceResponse.getMessage());
                                    }
                                } catch (Exception e){
                                    // A response that fails to parse, or one that has no code,
                                    // ends here and shows the exception message.
                                    LogService.err(TAG, e.getMessage());
                                    DialogFactory.showError(getActivity(), e.getMessage());
                                }


                            }
                        }, device.getDeviceId()
                )
        );
    }

    private void saveDataToLocalDatabase(final Device device){
        // The write runs off the main thread. The task's own device parameter is the same object
        // passed to execute, and onPostExecute reads that object through the enclosing final
        // parameter.
        new ExecutorAsyncTask<Device, Void, Boolean>(){
            @Override
            protected Boolean doInBackground(Device... params) {

                Device device = params[0];

                long returnId;

                if (dao.deviceExists(device.getDeviceId())){
                    LogService.log(TAG, "device exists should update");
                    returnId = dao.updateDeviceByDeviceId(device);
                } else {
                    LogService.log(TAG, "device not exists should insert");
                    returnId = dao.addDevice(device);
                }

                LogService.log(TAG, "returnId : " + returnId);
                // A DAO result of -1 means the write failed.
                return returnId != -1;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result){
                    LogService.log(TAG, "DB insert or update successful");
                    // store the "all devices" selection shown in the drawer
                    PersistentUtil.setString(getActivity().getApplicationContext(),
                            getString(R.string.right_drawer_all_devices),
                            "selected_device_nickname");
                    PersistentUtil.setString(getActivity().getApplicationContext(),
                            "all_devices",
                            "selected_device_color");
                    // --- ADD TO BUNDLE ---
                    stepTwoArguments.putString("device_id", device.getDeviceId());
                    stepTwoArguments.putString("uid", device.getUserId());
                    stepTwoArguments.putString("name", device.getDeviceName());
                    stepTwoArguments.putString("nick", device.getDeviceNickname());
                    // The web save starts only after the local write succeeded; a local failure
                    // stops the chain with the database error dialog.
                    saveDataToWeb(device);
                } else {
                    DialogFactory.showError(getActivity(),
                            getString(R.string.dialog_database_error_message));
                }
            }
        }.execute(device);
    }

    private void saveDataToWeb(final Device device){
        LogService.log(TAG, "saveDataToWeb");
        // -- create and populate data --
        AddDeviceRequest requestAddDevice = new AddDeviceRequest();
        // The request sends the device id as both the id field and the title, and the user id as
        // both uid and current user.
        requestAddDevice.setType("device");
        requestAddDevice.setUid(device.getUserId());
        requestAddDevice.setFieldDeviceNickname(new FieldDeviceNickname(device.getDeviceNickname()));
        requestAddDevice.setFieldDeviceCurrentUser(new FieldDeviceCurrentUser(device.getUserId()));
        requestAddDevice.setFieldDeviceId(new FieldDeviceId(device.getDeviceId()));
        requestAddDevice.setTitleField(new FieldDeviceTitle(device.getDeviceId()));
        LogService.log(TAG, "device.getDeviceColor()) : " + device.getDeviceColor());
        // The color tag is sent with a leading "#", so a tag of "ABC" becomes "#ABC".
        requestAddDevice.setFieldDeviceColor(new FieldDeviceColor(
                "#" + device.getDeviceColor()));

        // This second progress indicator is hidden at the start of both callbacks, as in
        // validateDeviceId.
        ProgressFactory.show(getActivity());
        fragmentCommunicator.invokeWSCall(
                RequestFactory.addDevice(getActivity(), new WebJsonObjectResponseWrapper() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogService.err(TAG, "ERROR: "+ error);
                        ProgressFactory.hide();
                        DialogFactory.showError(getActivity(), "ERROR : " + error.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        LogService.log(TAG, "RESPONSE : " + response);
                        ProgressFactory.hide();
                        try {

                            // If the response fails to parse, the catch below shows the exception
                            // message and step two is not opened.
                            AddDeviceResponse addDeviceResponse =
                                    JsonUtil.
                                            jsonToObject(response.toString(),
                                                    AddDeviceResponse.class);
                            // --- ADD TO BUNDLE ---
                            stepTwoArguments.putString("nid", addDeviceResponse.getNid());
                            // Step two receives stepTwoArguments as filled so far, including "nid".
                            fragmentCommunicator.navigateTo(AddDeviceStepTwoFragment.class,
                                    false, stepTwoArguments);

                        } catch (Exception e){
                            LogService.err(TAG, e.getMessage(), e);
                            DialogFactory.showError(getActivity(), e.getMessage());
                        }
                    }
                }, requestAddDevice)
        );
    }


    @Override
    public void onBackPressed() {
        // Back on this step only refreshes the right drawer; the form and stepTwoArguments are
        // left as they are.
        fragmentCommunicator.updateRightDrawer();
    }
}
