/*
 * Keeps at most one shared wake lock that wakes the screen and holds it fully on. acquire releases
 * any earlier lock before creating a new one, and release clears the field so later calls do
 * nothing.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
   private static PowerManager.WakeLock wakeLock;
    @SuppressWarnings("deprecation")
   public static void acquire(Context context) {
        if (wakeLock != null) wakeLock.release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "WakeLock");
        wakeLock.acquire();
    }
 
    public static void release() {
        if (wakeLock != null) wakeLock.release(); wakeLock = null;
    }
}
