/*
 * Saves a list of devices and their notification settings to the local database off the main
 * thread, then reports back on the main thread. doInBackground adds or updates each device by its
 * device id, replaces that device's notification rows with the ones built by
 * prepareNotificationObjectToSave, and stops at the first failed write. onPostExecute then either
 * calls the DataLoadedListener or shows a database error dialog. The DAOs are built from the
 * context passed to the constructor and are used only inside doInBackground.
 */
package com.zentenix.async.tasks;

import android.content.Context;

import com.zentenix.async.ExecutorAsyncTask;
import com.zentenix.db.Device;
import com.zentenix.db.DeviceDao;
import com.zentenix.db.Notification;
import com.zentenix.db.NotificationDao;
import com.zentenix.interfaces.DataLoadedListener;
import com.zentenix.utils.DialogFactory;
import com.zentenix.utils.LogService;
import com.zentenix.utils.PersistentUtil;
import com.zentenix.webservice.request.model.helpers.ValueHolderDeviceNotification;
import com.victorinox.R;

import java.util.ArrayList;
import java.util.List;

public class SaveAllDevicesAsyncTask extends ExecutorAsyncTask<List<Device>, Void, Boolean>{

    private static final String TAG = SaveAllDevicesAsyncTask.class.getSimpleName();

    private Context context;
    private DeviceDao deviceDao;
    private NotificationDao notificationDao;
    private DataLoadedListener dataLoadedListener;

    public SaveAllDevicesAsyncTask(Context context, DataLoadedListener dataLoadedListener) {
        this.context = context;
        this.deviceDao = new DeviceDao(context);
        this.notificationDao = new NotificationDao(context);
        this.dataLoadedListener = dataLoadedListener;
    }

    @Override
    protected Boolean doInBackground(List<Device>... params) {

        // Only the first list passed to execute is read. Both results start at -1, the DAO failure
        // value, so an empty list leaves them at -1 and the task returns false.
        final List<Device> deviceList = params[0];
        long deviceOperationResult = -1;
        long notificationOperationResult = -1;

        for (Device device : deviceList){
            // Every device gets the user id stored under "uid" before it is written, replacing
            // whatever user id it arrived with.
            device.setUserId(PersistentUtil.getString(context.getApplicationContext(),
                    "uid"));
            // An existing device id is updated in place, otherwise the device is inserted. A -1
            // from either write stops the loop, so later devices are not processed and the task
            // returns false.
            if (deviceDao.deviceExists(device.getDeviceId())){
                LogService.log(TAG, "device exists should update");
                deviceOperationResult = deviceDao.updateDeviceByDeviceId(device);
                if (deviceOperationResult == -1)break;
            } else {
                LogService.log(TAG, "device does not exists should insert");
                deviceOperationResult = deviceDao.addDevice(device);
                if (deviceOperationResult == -1)break;
            }
            // -- here be notifications first remove all by device id --
            notificationOperationResult = notificationDao.deleteAllNotificationById(device.getDeviceId());

            List<Notification> notificationList = prepareNotificationObjectToSave(device);
            for (Notification notification : notificationList){
                notificationOperationResult = notificationDao.addNotification(notification);
                LogService.log(TAG, " result : " + notificationOperationResult);
            }
            // Only the value left in notificationOperationResult is checked: the result of the
            // last addNotification, or of the delete when the device has no notification entries.
            if (notificationOperationResult == -1)break;

            // read back, only to log it
            List<Notification> savedNotifications = notificationDao.getAllNotifications(device.getDeviceId());
            for (Notification n : savedNotifications){
                LogService.log(TAG, "Notification LMS : " + n);
            }
        }

        // True only when the loop ran through every device without meeting a -1 result.
        return (deviceOperationResult != -1) && (notificationOperationResult != -1);
    }

    /**
     * Turns each value pair in the device's notification list into one Notification for that
     * device id. A first value of "SMS" or "Email", matched ignoring case, puts the second value
     * into the sms or email field; any other first value still yields a Notification with only the
     * device id set. For example, a pair ("sms", v) gives a Notification whose sms is v.
     */
    private List<Notification> prepareNotificationObjectToSave(Device device){
        List<Notification> notificationList = new ArrayList<>();
        List<ValueHolderDeviceNotification> notificationValueHolder = device.getField_device_notification2();

        for (ValueHolderDeviceNotification valueHolderDeviceNotification : notificationValueHolder){
            Notification notification = new Notification();
            notification.setDeviceId(device.getDeviceId());
            if (valueHolderDeviceNotification.getFirst().equalsIgnoreCase("SMS")) {
                notification.setSms(valueHolderDeviceNotification.getSecond());
            } else if (valueHolderDeviceNotification.getFirst().equalsIgnoreCase("Email")){
                notification.setEmail(valueHolderDeviceNotification.getSecond());
            }

            notificationList.add(notification);
        }

        return notificationList;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener is told only of success; on failure the user sees the database error dialog
        // instead.
        if (result){
            dataLoadedListener.onDataLoaded(result);
        } else {
            DialogFactory.showError(context,
                    context.getResources().getString(R.string.dialog_database_error_message));
        }
    }
}
