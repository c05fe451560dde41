/*
 * Static accessors that each read one identifier from the shared DeviceInfo instance and return
 * the result of passing it through IdDigest. Every call builds a new IdDigest, so nothing is
 * cached here between calls.
 */
package com.velbeno.kuaishou.addfp.android.identifier;

import com.kwad.sdk.device.DeviceInfo;

public class DeviceIdProvider {
    /**
     * The flag goes to compute unchanged, and the other four methods follow this same fetch, wrap
     * and compute path.
     */
    public static String getImeiDigest(boolean flag) {
        return new IdDigest(DeviceInfo.getInstance().getImei()).compute(flag);
    }

    public static String getMeidDigest(boolean flag) {
        return new IdDigest(DeviceInfo.getInstance().getMeid()).compute(flag);
    }

    public static String getSerialDigest(boolean flag) {
        return new IdDigest(DeviceInfo.getInstance().getSerial()).compute(flag);
    }

    public static String getOaidDigest(boolean flag) {
        return new IdDigest(DeviceInfo.getInstance().getOaid()).compute(flag);
    }

    public static String getIccIdDigest(boolean flag) {
        return new IdDigest(DeviceInfo.getInstance().getIccId()).compute(flag);
    }
}
