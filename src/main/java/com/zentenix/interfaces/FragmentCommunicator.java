/*
 * Callbacks that a hosting activity implements for its fragments: header, label and drawer
 * control, screen navigation, and sending Volley requests for them.
 */
package com.zentenix.interfaces;

import android.os.Bundle;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentenix.fragments.base.BaseFragment;

/**
 * What the fragments ask of the activity that hosts them.
 */
public interface FragmentCommunicator {

    void showAddDevicePageIndicator(boolean show);

    void updateLabels(int viewIndex);

    void configureSimpleSubheader(int config);

    void showRightMenuDrawer(boolean show);

    void hideAndBlockLeftAndRightDrawerMenus(boolean hide);

    /**
     * The two overloads let a fragment hand over either kind of JSON request for the activity to
     * send.
     */
    void invokeWSCall(JsonObjectRequest request);

    void invokeWSCall(JsonArrayRequest request);

    void navigateTo(Class<? extends BaseFragment> fragment, boolean addToBackStack, Bundle arguments);

    void updateRightDrawer();
}
