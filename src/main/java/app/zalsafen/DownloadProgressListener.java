/*
 * Adapts the downloader's two-argument progress callback into a ProgressNotifyTask posted on the
 * service's mainHandler, so the state and notification updates run on that handler's thread and
 * not on the downloader's.
 */
package app.zalsafen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ru.norvomex.updates.UpdateDownloadService;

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
        // The unboxing casts need a non-null Integer and a non-null Boolean, or this throws before
        // anything is posted.
        service.mainHandler.post(new ProgressNotifyTask(service, release, (Integer) progress, (Boolean) waiting));
        // Returning Unit lets this object serve as a Kotlin two-argument function.
        return Unit.INSTANCE;
    }
}
