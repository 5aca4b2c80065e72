/*
 * Creates the devices and notifications tables on first open and hands out a single helper per
 * application context. Both DAOs get the helper through getInstance.
 */
package com.zentenix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite schema: the user's devices and their notification contacts.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "zentenix.db";
    private static final int VERSION = 1;

    /**
     * Package-private table names, shared by DeviceDao and NotificationDao.
     */
    static final String DEVICES = "devices";
    static final String NOTIFICATIONS = "notifications";

    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    /**
     * One helper, and so one connection, for the whole application.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The helper is rebuilt only when the application context differs from the one held. Calls
        // from an activity and from a service in the same process therefore share one instance.
        if (instance == null || instance.context != application) {
            instance = new DatabaseHelper(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE device_id makes a second insert of the same tracker fail. DeviceDao.addDevice
        // catches that failure and returns -1. The paired flag is stored as 0 or 1.
        db.execSQL("CREATE TABLE " + DEVICES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " nid TEXT, device_id TEXT NOT NULL UNIQUE, user_id TEXT, name TEXT, nickname TEXT,"
                + " color TEXT, mac_address TEXT, paired INTEGER NOT NULL DEFAULT 0, last_battery_state TEXT)");
        db.execSQL("CREATE TABLE " + NOTIFICATIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " device_id TEXT, sms TEXT, email TEXT)");
    }

    /**
     * No migration runs, so raising VERSION alone leaves the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }
}
