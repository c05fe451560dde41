package com.velbeno.kuaishou.addfp.android.identifier;

import android.text.TextUtils;

import java.util.Locale;

import platform.core.SignUtil;

/**
 * The MD5 hex digest of a device identifier; "" when there is none.
 */
public final class IdDigest {
    private final String id;

    public IdDigest(String id) {
        this.id = id;
    }

    /**
     * Null and empty ids both give "", so callers cannot tell them apart; otherwise the digest is
     * lowercase hex unless upperCase is set.
     */
    public String compute(boolean upperCase) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        String digest = SignUtil.hash(id);
        return upperCase ? digest.toUpperCase(Locale.ROOT) : digest;
    }
}
