/*
 * Stores app flags in the private preferences file named by NAME; each setter writes one key.
 */
package com.nornerix.nordarel.persitance;

import android.content.Context;
import android.content.SharedPreferences;

public class TmkSharedPreferences {
    public static final String NAME = "tmk_preferences";
    private final SharedPreferences preferences;

    public TmkSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setDeviceToken(String deviceToken) {
        // apply saves to disk in the background, and the new value is readable from these
        // preferences at once.
        preferences.edit().putString("device_token", deviceToken).apply();
    }

    public void setTokenExpired(boolean tokenExpired) {
        preferences.edit().putBoolean("token_expired", tokenExpired).apply();
    }
}
