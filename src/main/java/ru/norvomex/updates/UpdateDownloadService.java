/*
 * Runs one update download as a foreground service: onStartCommand builds and validates an
 * ApkRelease from intent extras, shows a progress notification and hands the transfer to a
 * single-thread executor. The worker stores the file, checks its checksum and then its signature,
 * and posts finishDownload to the main thread. The outcome is published in the static
 * currentState, moving from downloading to ready or a failure status, and onDestroy cancels any
 * downloader still held.
 */
package ru.norvomex.updates;

import compat.ChannelFactory;

import app.core.UpdateControlKt;
import app.zalsafen.ApkRelease;
import app.zalsafen.DownloadState;
import app.zalsafen.ResumableDownloader;

import platform.ChannelSupport;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Foreground-сервис загрузки обновления; текущий ход загрузки хранится в currentState. */
public final class UpdateDownloadService extends Service {

    /**
     * While this is non-null, a new start command does not begin a second download, and onDestroy
     * treats the run as unfinished.
     */
    public ResumableDownloader cancellationToken;
    /**
     * Written on the main thread and read by the worker through the cancellation supplier, so it
     * is volatile to make the write visible there.
     */
    public volatile boolean cancelled;

    private static final String CHANNEL_ID = "norvomex_update_download";
    private static final String ACTION_CANCEL = "ru.norvomex.updates.CANCEL";
    public static final int NOTIFICATION_ID = 7121;

    /**
     * Shared progress and status; this class sets downloading, ready, failed, checksum_failed and
     * signature_failed, and only reads cancelling.
     */
    public static DownloadState currentState;
    public static UpdateDownloadService instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is not a cancel request; it falls through and is rejected below as missing
        // data.
        if (ACTION_CANCEL.equals(intent != null ? intent.getAction() : null)) {
            UpdateControlKt.cancelDownload();
            return START_NOT_STICKY;
        }
        // A downloader is already held, so this start is ignored and the running download
        // continues.
        if (cancellationToken != null) {
            return START_REDELIVER_INTENT;
        }
        cancelled = false;

        ApkRelease release;
        // Missing sha256 or url throws; version and size default to 0, name and notes to empty,
        // sdk to 24, and validateRelease failures land in the same catch.
        try {
            String packageId = getPackageName();
            if (intent == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            String sha256 = intent.getStringExtra("sha256");
            if (sha256 == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            String url = intent.getStringExtra("url");
            if (url == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            release = new ApkRelease(
                    packageId,
                    intent.getLongExtra("version", 0),
                    sha256,
                    intent.getLongExtra("size", 0),
                    url,
                    intent.getStringExtra("name") != null ? intent.getStringExtra("name") : "",
                    intent.getIntExtra("sdk", 24),
                    intent.getStringExtra("notes") != null ? intent.getStringExtra("notes") : ""
            );
            release.validateRelease(this);
        } catch (Exception e) {
            // Marks an earlier state failed and stops; with no earlier state, currentState stays
            // null.
            currentState = currentState != null ? DownloadState.withStatus(currentState, "failed") : null;
            stopSelf();
            return START_NOT_STICKY;
        }
        instance = this;
        // Если отмена пришла до перезапуска сервиса, не теряем намерение отмены:
        // пробрасываем его в новый сеанс.
        boolean cancelledDuringRestart = currentState != null && "cancelling".equals(currentState.status);
        // The new state starts at progress 0 and replaces whatever status came before, which is
        // why the cancelling check has to run first.
        currentState = new DownloadState(release, "downloading", 0, 12);

        try {
            // На API 26+ уведомлению нужен канал.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = getSystemService(NotificationManager.class);
                ChannelSupport.prepare();
                manager.createNotificationChannel(ChannelFactory.create());
            }
            startForeground(NOTIFICATION_ID, buildNotification(0, false));
        } catch (Exception e) {
            finishDownload(release, "failed");
            return START_NOT_STICKY;
        }

        ResumableDownloader downloader = new ResumableDownloader();
        cancellationToken = downloader;
        if (cancelledDuringRestart) {
            downloader.cancel();
        }
        // Runs on the executor's single thread; progress updates currentState and the notification
        // from that thread, while the network wait posts a 0% waiting notification through the
        // main handler.
        executor.execute(() -> {
            boolean ok = false;
            // If onDestroy already set cancelled, the download is skipped and ok stays false,
            // leading into the cancelled branch.
            if (!cancelled) {
                ok = UpdateDownloadHelper.download(
                        this, release,
                        progress -> {
                            currentState = new DownloadState(release, "downloading", progress, 8);
                            notify(progress, false);
                        },
                        () -> cancelled,
                        () -> mainHandler.post(() -> notify(0, true)),
                        downloader);
            }
            if (!ok) {
                // A failure not caused by cancelling goes through finishDownload, which also drops
                // the foreground notification and clears the downloader; a cancelled run only
                // marks failed and stops.
                if (!cancelled) {
                    finishDownload(release, "failed");
                } else {
                    currentState = currentState != null ? DownloadState.withStatus(currentState, "failed") : null;
                    // убираем уведомление о загрузке из панели
                    try { getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID); } catch (Exception ignored) {}
                    stopSelf();
                }
                return;
            }

            // блокирующий I/O выполняется в executor, а не в main thread
            File stored = UpdateDownloadHelper.storeReadyFile(this, release);

            // The checksum is checked before the signature; a bad file is deleted and the new
            // status keeps the progress last recorded.
            if (!release.checkChecksum(stored)) {
                stored.delete();
                currentState = currentState != null ? new DownloadState(release, "checksum_failed", currentState.progress, 8) : null;
                // убираем уведомление о загрузке из панели
                try {
                    stopForeground(STOP_FOREGROUND_REMOVE);
                    getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
                } catch (Exception ignored) {}
                stopSelf();
                return;
            }
            if (!release.checkSignature(this, stored)) {
                stored.delete();
                currentState = currentState != null ? new DownloadState(release, "signature_failed", currentState.progress, 8) : null;
                // убираем уведомление о загрузке из панели
                try {
                    stopForeground(STOP_FOREGROUND_REMOVE);
                    getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
                } catch (Exception ignored) {}
                stopSelf();
                return;
            }

            // finishDownload is posted to the main thread and records progress 100 for ready.
            mainHandler.post(() -> finishDownload(release, "ready"));
        });
        // If the process is killed, the system restarts the service with this same intent, so the
        // extras are read again.
        return START_REDELIVER_INTENT;
    }

    private void notify(int progress, boolean waitingForNetwork) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, buildNotification(progress, waitingForNetwork));
    }

    /**
     * The cancel action targets this service with ACTION_CANCEL, which onStartCommand routes to
     * cancelDownload; the content intent opens the app's launch activity, or is omitted when the
     * package has none.
     */
    public Notification buildNotification(int progress, boolean waitingForNetwork) {
        PendingIntent cancelIntent = PendingIntent.getService(this, 0,
                new Intent(this, UpdateDownloadService.class).setAction(ACTION_CANCEL),
                PendingIntent.FLAG_IMMUTABLE);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent content = launch != null ? PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE) : null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setContentTitle(waitingForNetwork ? "Ожидание сети" : "Загрузка обновления Brightmeadow");
        builder.setContentText(progress + "%");
        builder.setContentIntent(content);
        // Alerting only once stops each progress update from alerting again; ongoing stops the
        // notification being swiped away.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setProgress(100, progress, false);
        builder.addAction(0, "Отменить", cancelIntent);
        return builder.build();
    }

    /**
     * Only ready sets progress to 100; other statuses keep the last progress or 0, so failing
     * after 40% stores failed at 40. Clearing the downloader lets the next start begin anew and
     * makes onDestroy skip its failed marking.
     */
    public void finishDownload(ApkRelease release, String status) {
        int progress;
        if (status.equals("ready")) {
            progress = 100;
        } else {
            progress = currentState != null ? currentState.progress : 0;
        }
        currentState = new DownloadState(release, status, progress, 8);
        cancellationToken = null;
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Setting cancelled makes the worker's cancellation check return true, the token stops an
        // active attempt and shutdownNow interrupts the executor thread.
        cancelled = true;
        ResumableDownloader token = cancellationToken;
        // прерываем активную попытку загрузки
        if (token != null) token.cancel();
        executor.shutdownNow();
        if (instance == this) instance = null;
        // Незавершённая загрузка переводится в failed, чтобы состояние
        // не осталось «downloading».
        if (token != null) {
            currentState = currentState != null ? DownloadState.withStatus(currentState, "failed") : null;
        }
        super.onDestroy();
    }
}
