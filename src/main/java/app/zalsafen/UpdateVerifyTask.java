/*
 * Checks the downloaded release file on a worker thread and reports the outcome on the main
 * thread. run() finds the cache file, verifies it with itself as the progress callback, and posts
 * an UpdateInstallTask through the plugin's main handler. On every hashed buffer, onProgress()
 * reads the plugin's disposed flag and throws once it is set, which aborts the check.
 */
package app.zalsafen;

import functions.ProgressListener;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.concurrent.CancellationException;

/**
 * The "install" job on the plugin's executor: verifies the downloaded file, then hands the result
 * to UpdateInstallTask on the main thread. Detaching the plugin ends the hashing.
 */
public final class UpdateVerifyTask implements Runnable, ProgressListener {
    public final ApkRelease release;
    public final ZalsaFenPlugin plugin;
    public final MethodChannel.Result result;
    public final int variant;

    public UpdateVerifyTask(ApkRelease release, ZalsaFenPlugin plugin, MethodChannel.Result result, int variant) {
        this.release = release;
        this.plugin = plugin;
        this.result = result;
        this.variant = variant;
    }

    @Override
    public void run() {
        // The same cache file is passed to UpdateInstallTask, so both tasks work on one path.
        File file = release.cacheFile(plugin.context);
        boolean verified;
        try {
            release.verifyDownloadedFile(plugin.context, file, this);
            verified = true;
        } catch (Exception e) {
            verified = false;
        }
        // Posted in every case, so the channel result is always handed on, whether or not the file
        // passed.
        plugin.mainHandler.post(new UpdateInstallTask(plugin, verified, result, release, file));
    }

    @Override
    public void onProgress() {
        if (plugin.disposed) {
            throw new CancellationException();
        }
    }
}
