package app.zalsafen;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public final class UpdateInstallTask implements Runnable {

    public final ZalsaFenPlugin updater;

    public final boolean verified;

    public final MethodChannel.Result callback;

    public final ApkRelease release;

    public final File apkFile;

    public UpdateInstallTask(ZalsaFenPlugin updater, boolean verified, MethodChannel.Result callback, ApkRelease release, File apkFile) {
        this.updater = updater;
        this.verified = verified;
        this.callback = callback;
        this.release = release;
        this.apkFile = apkFile;
    }

    @Override
    public final void run() {
        ZalsaFenPlugin updater = this.updater;
        boolean verified = this.verified;
        MethodChannel.Result updateCallback = this.callback;
        ApkRelease apkRelease = this.release;
        File file = this.apkFile;
        updater.installInProgress.set(false);
        if (!updater.disposed) {
            if (!verified) {
                updateCallback.error("UPDATE_INVALID", "Не удалось проверить обновление", null);
                return;
            }
            try {
                if (!updater.preferences().edit().putLong("target", apkRelease.versionCode).commit()) {
                    throw new IllegalStateException("Check failed.");
                }
                try {
                    updater.installApk(file);
                } catch (Exception e) {
                    updater.preferences().edit().remove("target").commit();
                    throw e;
                }
                updateCallback.success(null);
            } catch (Exception exception) {
                updateCallback.error("UPDATE_INSTALLER", "Не удалось открыть установщик", null);
            }
        }
    }
}
