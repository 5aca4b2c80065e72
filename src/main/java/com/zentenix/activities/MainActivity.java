/*
 * Hosts every screen in one fragment container and the right drawer of the user's devices. On a
 * normal start it fetches the device list from the web service and hands a non-empty result to a
 * background task that saves it. It then reloads the devices from the local database by the stored
 * "uid", refills the drawer and opens either the first add-device step or the location screen. A
 * drawer choice is written to persistent storage under the keys that LocationFragment reads in its
 * onCreate, and then a new location screen replaces the current one. The shown fragment decides
 * what back does, and the rest of the interface lets fragments drive the subheader, page
 * indicator, drawer locks and web calls.
 */
package com.zentenix.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentenix.adapters.DrawerRightAdapter;
import com.zentenix.async.tasks.SaveAllDevicesAsyncTask;
import com.zentenix.db.Device;
import com.zentenix.db.DeviceDao;
import com.zentenix.fragments.AddDeviceStepOneFragment;
import com.zentenix.fragments.AddDeviceStepTwoFragment;
import com.zentenix.fragments.CreateAccountFragment;
import com.zentenix.fragments.LocationFragment;
import com.zentenix.fragments.base.BaseFragment;
import com.zentenix.interfaces.CustomOnClickListener;
import com.zentenix.interfaces.DataLoadedListener;
import com.zentenix.interfaces.FragmentCommunicator;
import com.zentenix.ui.widgets.AddDevicePageIndicator;
import com.zentenix.ui.widgets.ProgressFactory;
import com.zentenix.ui.widgets.Subheader;
import com.zentenix.utils.DialogFactory;
import com.zentenix.utils.JsonUtil;
import com.zentenix.utils.LogService;
import com.zentenix.utils.PersistentUtil;
import com.zentenix.webservice.RequestFactory;
import com.zentenix.webservice.RequestManager;
import com.zentenix.webservice.WebJsonArrayResponseWrapper;
import com.victorinox.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * The app's hub: it hosts every screen below the subheader and the add-device page indicator,
 * and holds the right drawer of the user's devices.
 */
public class MainActivity extends Activity implements FragmentCommunicator, DataLoadedListener,
        CustomOnClickListener.OnCustomClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private ListView rightDrawer;
    private Subheader subheader;
    private AddDevicePageIndicator pageIndicator;
    private DrawerRightAdapter drawerAdapter;
    /**
     * Final and refilled in place by onDataLoaded, after which the adapter is notified. Drawer
     * positions index into it, shifted by the header row in onItemClick.
     */
    private final List<Device> devices = new ArrayList<>();
    private RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightDrawer = (ListView) findViewById(R.id.right_drawer);
        subheader = (Subheader) findViewById(R.id.subheader);
        pageIndicator = (AddDevicePageIndicator) findViewById(R.id.page_indicator);

        // The header row is inflated against the list so it gets list layout params, but it is not
        // attached. It is added before setAdapter, which older platform versions require.
        TextView allDevices = (TextView) getLayoutInflater()
                .inflate(android.R.layout.simple_list_item_1, rightDrawer, false);
        allDevices.setText(R.string.right_drawer_all_devices);
        rightDrawer.addHeaderView(allDevices);
        drawerAdapter = new DrawerRightAdapter(this, devices, this);
        rightDrawer.setAdapter(drawerAdapter);
        rightDrawer.setOnItemClickListener(this);

        requestManager = RequestManager.getInstance(this);

        // The "register" extra opens account creation and skips loading the drawer. Otherwise the
        // device fetch decides which screen comes first.
        if (getIntent().getBooleanExtra("register", false)) {
            navigateTo(CreateAccountFragment.class, false, null);
        } else {
            updateRightDrawer();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a BaseFragment can take over back. Anything else, including an empty container,
        // gets the platform behaviour.
        Fragment shown = getFragmentManager().findFragmentById(R.id.fragment_container);
        if (shown instanceof BaseFragment) {
            ((BaseFragment) shown).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the user's devices, saves them, then refills the drawer in onDataLoaded.
     */
    @Override
    public void updateRightDrawer() {
        // The progress shown here is hidden in both the error and the success callback.
        ProgressFactory.show(this);
        invokeWSCall(RequestFactory.getAllDevices(this, new WebJsonArrayResponseWrapper() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogService.err(TAG, "ERROR: " + error);
                ProgressFactory.hide();
                DialogFactory.showError(MainActivity.this, error.getMessage());
            }

            @Override
            public void onResponse(JSONArray response) {
                ProgressFactory.hide();
                // Wrapped in an ArrayList so the task gets a list it can change, not the
                // fixed-size view that Arrays.asList returns.
                List<Device> received = new ArrayList<>(Arrays.asList(
                        JsonUtil.jsonToObject(response.toString(), Device[].class)));
                // the task reports an empty list as a database error
                if (received.isEmpty()) {
                    onDataLoaded(true);
                } else {
                    // The activity is passed as both arguments of the task. The result of the task
                    // is not used, because onDataLoaded reads back from the database.
                    new SaveAllDevicesAsyncTask(MainActivity.this, MainActivity.this).execute(received);
                }
            }
        }));
    }

    @Override
    public void onDataLoaded(Object result) {
        devices.clear();
        // The drawer shows what the database holds for the stored "uid", not the raw web response,
        // so rows saved earlier for that user also appear.
        devices.addAll(new DeviceDao(this).getAllDevices(PersistentUtil.getString(this, "uid")));
        drawerAdapter.notifyDataSetChanged();
        // With no devices the user is sent to add one. Otherwise the location screen opens.
        // Neither goes on the back stack.
        navigateTo(devices.isEmpty() ? AddDeviceStepOneFragment.class : LocationFragment.class,
                false, null);
    }

    /**
     * The settings icon of a drawer row: that device's setup again, from step two.
     */
    @Override
    public void onCustomClick(View view, int position) {
        // The position is used as is, with no header offset, unlike onItemClick. The adapter
        // therefore reports positions within devices.
        Device device = devices.get(position);
        Bundle arguments = new Bundle();
        arguments.putString("device_id", device.getDeviceId());
        arguments.putString("uid", device.getUserId());
        arguments.putString("nid", device.getNid());
        drawerLayout.closeDrawers();
        navigateTo(AddDeviceStepTwoFragment.class, false, arguments);
    }

    /**
     * A drawer choice: all devices (the header) or one device.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has one header, so position 0 means all devices and position 3 reads
        // devices.get(2).
        if (position < rightDrawer.getHeaderViewsCount()) {
            // "all_devices" stored as the colour is the marker that LocationFragment checks. The
            // device id is left empty.
            storeSelection(getString(R.string.right_drawer_all_devices), "all_devices", "");
        } else {
            Device device = devices.get(position - rightDrawer.getHeaderViewsCount());
            storeSelection(device.getDeviceNickname(), device.getDeviceColor(), device.getDeviceId());
        }
        drawerLayout.closeDrawers();
        // Each visit creates a new LocationFragment, so the selection just stored is read again in
        // its onCreate.
        navigateTo(LocationFragment.class, false, null);
    }

    /**
     * Writes through the application context and under the three keys that
     * LocationFragment.onCreate reads back.
     */
    private void storeSelection(String nickname, String color, String deviceId) {
        PersistentUtil.setString(getApplicationContext(), nickname, "selected_device_nickname");
        PersistentUtil.setString(getApplicationContext(), color, "selected_device_color");
        PersistentUtil.setString(getApplicationContext(), deviceId, "selected_device_id");
    }

    @Override
    public void showAddDevicePageIndicator(boolean show) {
        pageIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLabels(int viewIndex) {
        pageIndicator.updateLabels(viewIndex);
    }

    @Override
    public void configureSimpleSubheader(int config) {
        subheader.setConfiguration(config);
    }

    @Override
    public void showRightMenuDrawer(boolean show) {
        // Only the right drawer is affected. When it is hidden it is locked closed, so it cannot
        // be swiped open.
        drawerLayout.setDrawerLockMode(show ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }

    @Override
    public void hideAndBlockLeftAndRightDrawerMenus(boolean hide) {
        // Without a gravity, the lock applies to the drawers on both sides.
        drawerLayout.setDrawerLockMode(hide ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void invokeWSCall(JsonObjectRequest request) {
        // Both overloads pass the request to the shared RequestManager, with this activity as the
        // context.
        requestManager.call(this, request);
    }

    @Override
    public void invokeWSCall(JsonArrayRequest request) {
        requestManager.call(this, request);
    }

    @Override
    public void navigateTo(Class<? extends BaseFragment> fragment, boolean addToBackStack,
            Bundle arguments) {
        // The fragment is built by class name, with the arguments set as its arguments bundle, and
        // replaces whatever the container holds.
        Fragment screen = Fragment.instantiate(this, fragment.getName(), arguments);
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, screen);
        // Every call in this class passes false, so back on these screens goes only to the
        // fragment's onBackPressed.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
