// Stand-in for Google's GCM client library (not served by any registry): keeps the registration id in SharedPreferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gcm_registrar", Context.MODE_PRIVATE);
    }

    public static void checkDevice(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    /**
     * Saves a made-up id at once, where the real library asks Google and gets it later.
     */
    public static void register(Context context, String... senderIds) {
        String id = senderIds[0] + ":" + UUID.randomUUID();
        prefs(context).edit().putString("regId", id).apply();
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).apply();
    }

    public static void onDestroy(Context context) {
    }
}
