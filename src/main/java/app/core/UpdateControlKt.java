/*
 * Starts and cancels the update download by reading and writing the static
 * UpdateDownloadService.currentState, which is shared with the service. startDownload launches the
 * service with the release details as intent extras and records a "downloading" state.
 * cancelDownload marks that state "cancelling" and asks the running service's downloader to stop.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.zalsafen.ApkRelease;
import app.zalsafen.DownloadState;
import app.zalsafen.ResumableDownloader;
import ru.norvomex.updates.UpdateDownloadService;

import kotlin.jvm.internal.Intrinsics;

public abstract class UpdateControlKt {
    public static void startDownload(Context context, ApkRelease apkRelease) {
        Intrinsics.checkNotNullParameter(context, "context");
        DownloadState downloadState = UpdateDownloadService.currentState;
        String status = downloadState != null ? downloadState.status : null;
        // A new start happens only when there is no state or its status is neither "downloading"
        // nor "cancelling"; otherwise the call falls through to the release check below.
        if (!"downloading".equals(status)) {
            DownloadState latest = UpdateDownloadService.currentState;
            String latestStatus = latest != null ? latest.status : null;
            if (!"cancelling".equals(latestStatus)) {
                Intent intent = new Intent(context, UpdateDownloadService.class).putExtra("version", apkRelease.versionCode).putExtra("sha256", apkRelease.sha256).putExtra("size", apkRelease.size).putExtra("url", apkRelease.url).putExtra("name", apkRelease.versionName).putExtra("sdk", apkRelease.minSdk).putExtra("notes", apkRelease.notes);
                Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
                // The state is replaced after the start call returns. Later calls then see
                // "downloading": they do nothing for the same release and throw for a different
                // one.
                UpdateDownloadService.currentState = new DownloadState(apkRelease, "downloading", 0, 12);
                return;
            }
        }
        // A download already running must be for the same release.
        DownloadState running = UpdateDownloadService.currentState;
        if (!Intrinsics.areEqual(running != null ? running.release : null, apkRelease)) {
            throw new IllegalStateException("Check failed.");
        }
    }

    public static void cancelDownload() {
        DownloadState downloadState = UpdateDownloadService.currentState;
        if (downloadState == null) {
            return;
        }
        // Only a "downloading" state is cancelled; no state, or any other status, leaves
        // everything unchanged.
        DownloadState downloading = Intrinsics.areEqual(downloadState.status, "downloading") ? downloadState : null;
        if (downloading == null) {
            return;
        }
        // The status flips before the downloader is touched, so it reads "cancelling" even when
        // there is no service instance or token to stop.
        UpdateDownloadService.currentState = DownloadState.withStatus(downloading, "cancelling");
        UpdateDownloadService service = UpdateDownloadService.instance;
        if (service == null) {
            return;
        }
        ResumableDownloader downloader = service.cancellationToken;
        if (downloader != null) {
            downloader.cancel();
        }
    }
}
