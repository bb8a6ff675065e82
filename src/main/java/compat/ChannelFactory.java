/*
 * Builds the notification channel that the update download posts into; DownloadTest expects the
 * foreground notification to carry this channel id.
 */
package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel of the update download.
 */
public final class ChannelFactory {
    public static NotificationChannel create() {
        // Low importance: progress updates make no sound.
        return new NotificationChannel("norvomex_update_download", "Загрузка обновления", NotificationManager.IMPORTANCE_LOW);
    }
}
