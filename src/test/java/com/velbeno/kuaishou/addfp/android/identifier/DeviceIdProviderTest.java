/*
 * Robolectric test of DeviceIdProvider. It grants the phone-state permissions and installs a fake
 * IMEI, MEID, SIM serial, build serial and Android id. It then expects each getter to return the
 * lowercase hex MD5 of the matching identifier, except getOaidDigest, which must give the Android
 * id's digest in uppercase. A second case expects getImeiDigest to give an empty string when no
 * IMEI was set.
 */
package com.velbeno.kuaishou.addfp.android.identifier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Each getter digests the device's identifier (J12).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {
    /**
     * Lowercase hex of the MD5 over the text's UTF-8 bytes, e.g. "abc" gives
     * 900150983cd24fb0d6963f7d28e17f72.
     */
    private static String md5(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void gettersDigestTheDevicesIdentifiers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any identifier is read. The privileged one is given
        // by its string name.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei("860000000000001");
        shadowOf(telephony).setMeid("A0000000000002");
        shadowOf(telephony).setSimSerialNumber("89860000000000000003");
        ShadowBuild.setSerial("SERIAL4");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android5");
        assertEquals(md5("860000000000001"), DeviceIdProvider.getImeiDigest(false));
        assertEquals(md5("A0000000000002"), DeviceIdProvider.getMeidDigest(false));
        assertEquals(md5("89860000000000000003"), DeviceIdProvider.getIccIdDigest(false));
        assertEquals(md5("SERIAL4"), DeviceIdProvider.getSerialDigest(false));
        // Uppercased with Locale.ROOT so the expected value does not depend on the default
        // locale's casing rules.
        assertEquals(md5("android5").toUpperCase(Locale.ROOT), DeviceIdProvider.getOaidDigest(true));
    }

    @Test
    public void aMissingIdentifierGivesAnEmptyDigest() {
        // This test sets no IMEI, so the digest must be the empty string rather than the hash of
        // anything.
        assertEquals("", DeviceIdProvider.getImeiDigest(true));
    }
}
