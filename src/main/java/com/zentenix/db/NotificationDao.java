/*
 * Adds, lists and deletes the notification contacts of a device in the notifications table,
 * matching rows on the device's text id. Nothing prevents the same contact from being added twice,
 * so callers that rewrite a device's contacts delete them all first and then add each one.
 */
package com.zentenix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.zentenix.utils.LogService;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification contacts of each device. Writes return the new row id or the number of rows
 * changed, -1 on failure.
 */
public class NotificationDao {

    private static final String TAG = NotificationDao.class.getSimpleName();

    private final DatabaseHelper helper;

    public NotificationDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public long deleteAllNotificationById(String deviceId) {
        try {
            // Returns the number of rows deleted, which is 0 when the device has no contacts.
            return helper.getWritableDatabase().delete(DatabaseHelper.NOTIFICATIONS,
                    "device_id = ?", new String[] {String.valueOf(deviceId)});
        } catch (SQLException e) {
            LogService.err(TAG, e.getMessage(), e);
            return -1;
        }
    }

    public long addNotification(Notification notification) {
        ContentValues values = new ContentValues();
        values.put("device_id", notification.getDeviceId());
        values.put("sms", notification.getSms());
        // A contact missing its SMS or its email is stored with NULL in that column.
        values.put("email", notification.getEmail());
        try {
            return helper.getWritableDatabase().insertOrThrow(DatabaseHelper.NOTIFICATIONS, null, values);
        } catch (SQLException e) {
            LogService.err(TAG, e.getMessage(), e);
            return -1;
        }
    }

    public List<Notification> getAllNotifications(String deviceId) {
        List<Notification> notifications = new ArrayList<>();
        // The columns are named explicitly, so the getString indexes 0 to 2 below follow this
        // order. The rows come back in insertion order by _id.
        Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.NOTIFICATIONS,
                new String[] {"device_id", "sms", "email"}, "device_id = ?",
                new String[] {String.valueOf(deviceId)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                Notification notification = new Notification();
                notification.setDeviceId(cursor.getString(0));
                // Unlike DeviceDao, a NULL value stays null here.
                notification.setSms(cursor.getString(1));
                notification.setEmail(cursor.getString(2));
                notifications.add(notification);
            }
        } finally {
            cursor.close();
        }
        return notifications;
    }
}
