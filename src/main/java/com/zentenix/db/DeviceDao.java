/*
 * Maps Device objects to and from the devices table through the shared DatabaseHelper. Writes use
 * the writable database and turn an SQLException into a logged -1. Lookups use the readable
 * database and close each cursor in a finally block. Row filters always bind their values as
 * arguments.
 */
package com.zentenix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zentenix.utils.LogService;

import java.util.ArrayList;
import java.util.List;

/**
 * The device table. Writes return the new row id or the number of rows changed, -1 on failure.
 */
public class DeviceDao {

    private static final String TAG = DeviceDao.class.getSimpleName();

    private final DatabaseHelper helper;

    public DeviceDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * True when the device with this id holds this Bluetooth MAC address (case ignored).
     */
    public boolean isDeviceAlreadyPaired(String deviceId, String macAddress) {
        // COLLATE NOCASE applies to the MAC comparison only, so a stored "AA:BB" matches a given
        // "aa:bb" while device_id still has to match exactly. A row whose stored MAC is empty
        // never counts.
        return count("device_id = ? AND mac_address = ? COLLATE NOCASE AND mac_address <> ''",
                deviceId, macAddress) > 0;
    }

    public boolean deviceExists(String deviceId) {
        return count("device_id = ?", deviceId) > 0;
    }

    public long addDevice(Device device) {
        try {
            // insertOrThrow fails on a duplicate device_id because of the UNIQUE column, and that
            // failure becomes -1.
            return db().insertOrThrow(DatabaseHelper.DEVICES, null, values(device));
        } catch (SQLException e) {
            LogService.err(TAG, e.getMessage(), e);
            return -1;
        }
    }

    public long updateDeviceByDeviceId(Device device) {
        // All columns are rewritten, device_id included with its own value. If no row has that id,
        // the update changes nothing and returns 0.
        return update(values(device), device.getDeviceId());
    }

    public long updateDeviceMacAddressByDeviceId(boolean paired, String macAddress, String deviceId,
            String deviceName) {
        ContentValues values = new ContentValues();
        // Only these three columns change, and the other fields of the row are kept.
        values.put("paired", paired);
        values.put("mac_address", macAddress);
        values.put("name", deviceName);
        return update(values, deviceId);
    }

    public List<Device> getAllDevices(String userId) {
        List<Device> devices = new ArrayList<>();
        // String.valueOf turns a null id into the text "null", which can be bound, instead of a
        // null argument. The rows come back in insertion order by _id.
        Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.DEVICES, null,
                "user_id = ?", new String[] {String.valueOf(userId)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                Device device = new Device();
                device.setNid(text(cursor, "nid"));
                device.setDeviceId(text(cursor, "device_id"));
                device.setUserId(text(cursor, "user_id"));
                device.setDeviceName(text(cursor, "name"));
                device.setDeviceNickname(text(cursor, "nickname"));
                device.setDeviceColor(text(cursor, "color"));
                device.setDeviceMacAddress(text(cursor, "mac_address"));
                device.setPaired(cursor.getInt(cursor.getColumnIndexOrThrow("paired")) != 0);
                device.setLastBatteryState(text(cursor, "last_battery_state"));
                devices.add(device);
            }
        } finally {
            cursor.close();
        }
        return devices;
    }

    private long update(ContentValues values, String deviceId) {
        try {
            return db().update(DatabaseHelper.DEVICES, values, "device_id = ?",
                    new String[] {String.valueOf(deviceId)});
        } catch (SQLException e) {
            LogService.err(TAG, e.getMessage(), e);
            return -1;
        }
    }

    /**
     * The clause is joined into the SQL text, so only the fixed clauses written in this class go
     * in, and the caller's values are bound. Null values become "null", as in getAllDevices.
     */
    private long count(String where, String... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + DatabaseHelper.DEVICES + " WHERE " + where, values);
        try {
            // COUNT(*) always returns one row, so the 0 fallback covers only an empty cursor.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private ContentValues values(Device device) {
        ContentValues values = new ContentValues();
        values.put("nid", device.getNid());
        values.put("device_id", device.getDeviceId());
        values.put("user_id", device.getUserId());
        values.put("name", device.getDeviceName());
        values.put("nickname", device.getDeviceNickname());
        values.put("color", device.getDeviceColor());
        values.put("mac_address", device.getDeviceMacAddress());
        values.put("paired", device.isPaired());
        values.put("last_battery_state", device.getLastBatteryState());
        return values;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * A NULL column reads as "", so loaded devices keep the rule that text values are never null.
     */
    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value != null ? value : "";
    }
}
