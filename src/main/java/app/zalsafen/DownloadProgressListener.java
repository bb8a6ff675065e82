package app.zalsafen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ru.norvomex.updates.UpdateDownloadService;

/**
 * Download progress callback; each (progress, waiting) pair is posted to the service's main
 * handler so state and notification change on one thread.
 */
public final class DownloadProgressListener implements Function2 {
    public final UpdateDownloadService service;
    public final ApkRelease release;

    public DownloadProgressListener(UpdateDownloadService service, ApkRelease release) {
        this.service = service;
        this.release = release;
    }

    /** The downloader's callback: the percentage, and whether a failed attempt waits for a retry. */
    public final void onProgress(int progress, boolean waiting) {
        invoke(progress, waiting);
    }

    @Override
    public final Object invoke(Object progress, Object waiting) {
        int progressValue = (Integer) progress;
        boolean waitingValue = (Boolean) waiting;
        UpdateDownloadService uds = service;
        uds.mainHandler.post(new ProgressNotifyTask(uds, release, progressValue, waitingValue));
        return Unit.INSTANCE;
    }
}
