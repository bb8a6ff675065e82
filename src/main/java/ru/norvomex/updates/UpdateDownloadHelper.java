/*
 * Fetches a release through a ResumableDownloader into "<cache file>.part", then storeReadyFile
 * renames that file onto the cache path. Because the partial name depends only on the cache file,
 * a later download call for the same release finds the bytes left by an interrupted one;
 * DownloadTest pre-writes such a file to check this. download() catches every failure and turns it
 * into false.
 */
package ru.norvomex.updates;

import android.content.Context;

import app.zalsafen.ApkRelease;
import app.zalsafen.DownloadProgressListener;
import app.zalsafen.ResumableDownloader;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

/**
 * Downloads a release into a partial file beside its cache file, and moves it there once complete.
 */
public final class UpdateDownloadHelper {

    /**
     * True only when the whole file is downloaded and no cancellation came. Progress and waiting
     * reach the state and the notification through DownloadProgressListener on the main thread.
     */
    public static boolean download(UpdateDownloadService service, ApkRelease release, IntConsumer progress,
                                   BooleanSupplier cancelled, Runnable waitingForNetwork, ResumableDownloader downloader) {
        // Derived the same way storeReadyFile derives it, so the rename later finds exactly this
        // file.
        File partial = partialFile(service, release);
        try {
            File folder = partial.getParentFile();
            // A folder that is missing and cannot be created ends the attempt with false before
            // any network work.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return false;
            }
            // Blocks until the downloader returns, and a thrown exception lands in the catch
            // below; DownloadProgressListener carries the service and release, not the progress or
            // waiting callbacks.
            downloader.download(release.url, release.size, partial, new DownloadProgressListener(service, release));
            // Cancellation is read only after the downloader returns, so a file that finished
            // while a cancel arrived still reports false.
            return !cancelled.getAsBoolean();
        } catch (Exception e) {
            return false;
        }
    }

    public static File storeReadyFile(Context context, ApkRelease release) {
        File ready = release.cacheFile(context);
        // Moves the partial file onto the ready path, and that path is returned either way.
        partialFile(context, release).renameTo(ready);
        return ready;
    }

    private static File partialFile(Context context, ApkRelease release) {
        // Appends ".part" to the full cache path, for example "…/x.apk" becomes "…/x.apk.part".
        return new File(release.cacheFile(context).getPath() + ".part");
    }
}
