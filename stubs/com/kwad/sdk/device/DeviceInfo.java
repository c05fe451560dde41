/*
 * Reads each identifier from the current application's device services, giving null where a
 * SecurityException refuses it.
 */
package com.kwad.sdk.device;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the ad SDK's device-info singleton, which is not served here: it reads each
 * identifier from the device, and gives null where the device has none or refuses it.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return ActivityThread.currentApplication();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getImei() {
        try {
            return telephony().getImei();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getMeid() {
        try {
            return telephony().getMeid();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getSerial() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getOaid() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getIccId() {
        try {
            return telephony().getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }
}
