package com.zentenix.fragments.base;

import android.app.Activity;
import android.app.Fragment;

import com.zentenix.interfaces.FragmentCommunicator;

/**
 * Base of the app's screens. The host activity is the communicator, set on attach, before
 * onCreate.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentCommunicator fragmentCommunicator;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentCommunicator = (FragmentCommunicator) activity;
    }

    /**
     * Called by the host activity when back is pressed while this fragment is shown.
     */
    public abstract void onBackPressed();
}
