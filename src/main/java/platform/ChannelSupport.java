/*
 * Guards code that needs notification channels: below API 26 prepare() throws
 * UnsupportedOperationException, and from 26 on it returns without doing anything.
 */
package platform;

import android.os.Build;

/**
 * Notification channels exist from API 26; they are prepared only there.
 */
public final class ChannelSupport {
    public static void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new UnsupportedOperationException("Notification channels need API 26");
        }
    }
}
