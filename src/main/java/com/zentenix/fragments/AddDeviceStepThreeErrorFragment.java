/*
 * Shown when step three hits a bluetooth error. It sets the host's page indicator to that error
 * state and offers a skip button that jumps to AddDeviceStepSuccess. The arguments bundle received
 * on creation is kept and passed on unchanged.
 */
package com.zentenix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentenix.fragments.base.BaseFragment;
import com.zentenix.ui.widgets.AddDevicePageIndicator;
import com.zentenix.ui.widgets.Subheader;
import com.victorinox.R;

public class AddDeviceStepThreeErrorFragment extends BaseFragment{

    private Bundle arguments;
    private String deviceId;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentCommunicator.showAddDevicePageIndicator(true);
        fragmentCommunicator.updateLabels(AddDevicePageIndicator.STEP_3_BLUETOOTH_ERROR_VIEW_INDEX);
        fragmentCommunicator.configureSimpleSubheader(Subheader.CONFIG_ADD_DEVICE_SCREEN);
        fragmentCommunicator.showRightMenuDrawer(false);

        arguments = getArguments();
        // With no arguments, deviceId and userId stay null and skip passes null arguments on.
        if(arguments != null){
            deviceId = arguments.getString("device_id");
            userId = arguments.getString("uid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_device_step3_bluetooth_error, null);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @OnClick(R.id.step_3_bluetooth_error_skip_button)
    void skip(){
        // The success screen receives the same bundle this fragment got, so it sees the same
        // device_id and uid entries.
        fragmentCommunicator.navigateTo(AddDeviceStepSuccess.class,
                false, arguments);
    }

    /**
     * Back presses do nothing here; skip is the only way forward from this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
