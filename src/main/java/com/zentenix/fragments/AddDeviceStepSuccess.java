/*
 * Final screen of the add-device flow. On creation it hides any progress indicator left from
 * earlier steps and sets the host to the success label, the add-device subheader and a hidden
 * right drawer. Its only action, the done button, asks the host to refresh the right drawer.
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
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.ui.widgets.Subheader;
import com.victorinox.R;

public class AddDeviceStepSuccess extends BaseFragment {

    @SuppressWarnings("unused")
    private static final String TAG = AddDeviceStepSuccess.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -- remove progress circle --
        ProgressFactory.hide();

        fragmentCommunicator.showAddDevicePageIndicator(true);
        fragmentCommunicator.updateLabels(AddDevicePageIndicator.STEP_SUCCESS);
        fragmentCommunicator.configureSimpleSubheader(Subheader.CONFIG_ADD_DEVICE_SCREEN);
        fragmentCommunicator.showRightMenuDrawer(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_device_success, null);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @OnClick(R.id.done_btn)
    void goToLocationMap(View v){
        // Done refreshes the right drawer through the host; no navigation call is made here.
        fragmentCommunicator.updateRightDrawer();
    }

    /**
     * The empty override leaves back presses with no action on this screen, so the done button is
     * the way forward.
     */
    @Override
    public void onBackPressed() {

    }
}
