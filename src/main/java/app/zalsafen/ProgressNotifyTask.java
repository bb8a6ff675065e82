/*
 * Applies one progress report on the handler's thread. It replaces the service's shared static
 * currentState and reissues the download notification. A report is dropped once the service is
 * cancelled, when the status is no longer downloading, or when neither value changed.
 */
package app.zalsafen;

import android.app.NotificationManager;

import ru.norvomex.updates.UpdateDownloadService;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressNotifyTask implements Runnable {
    public final UpdateDownloadService service;
    public final ApkRelease release;
    public final int progress;
    public final boolean waiting;

    public ProgressNotifyTask(UpdateDownloadService service, ApkRelease release, int progress, boolean waiting) {
        this.service = service;
        this.release = release;
        this.progress = progress;
        this.waiting = waiting;
    }

    @Override
    public void run() {
        DownloadState current = UpdateDownloadService.currentState;
        // Only a running download is updated, and only when progress or waiting changed.
        if (current != null && !service.cancelled && Intrinsics.areEqual(current.status, "downloading")) {
            // Dropping repeats avoids reposting an identical notification; for example, two
            // reports of 40 and false in a row notify only once.
            if (current.progress != progress || current.waiting != waiting) {
                // A new object replaces the static state, so readers such as the plugin's
                // downloadState call see the new progress on their next read.
                UpdateDownloadService.currentState = new DownloadState(release, "downloading", progress, waiting);
                NotificationManager manager = service.getSystemService(NotificationManager.class);
                manager.notify(UpdateDownloadService.NOTIFICATION_ID, service.buildNotification(progress, waiting));
            }
        }
    }
}
