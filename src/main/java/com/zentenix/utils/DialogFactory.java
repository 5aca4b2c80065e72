package com.zentenix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.zentenix.fragments.AddDeviceStepOneFragment;
import com.zentenix.fragments.AddDeviceStepThreeFragment;
import com.victorinox.R;

/**
 * Alert dialogs with an OK button: errors, information, and the add-device help texts.
 */
public class DialogFactory {

    public static void showError(Context context, String message) {
        show(context, android.R.string.dialog_alert_title, message);
    }

    public static void showInfo(Context context, String message) {
        show(context, R.string.app_name, message);
    }

    public static void showInfoDialog(Activity activity, int id) {
        showInfoDialog(activity, id, null);
    }

    /**
     * DEVICE_ID_HELP tells where to find the device id; BLUETOOTH_PAIRING_INFO_DIALOG tells how
     * to pair the device named by deviceId.
     */
    public static void showInfoDialog(Activity activity, int id, String deviceId) {
        if (id == AddDeviceStepOneFragment.DEVICE_ID_HELP) {
            showInfo(activity, activity.getString(R.string.device_id_help_message));
        } else if (id == AddDeviceStepThreeFragment.BLUETOOTH_PAIRING_INFO_DIALOG) {
            showInfo(activity, activity.getString(R.string.bluetooth_pairing_info_message, deviceId));
        }
    }

    private static void show(Context context, int title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
