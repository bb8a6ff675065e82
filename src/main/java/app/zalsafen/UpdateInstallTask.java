/*
 * Runs as the final step of an update install on the plugin's side. It clears the plugin's
 * installInProgress flag and stops without replying if the plugin is disposed; otherwise it sends
 * one error or success to the Flutter result. A verified release records its versionCode under
 * "target" in the plugin preferences before the installer launches. That entry is removed again if
 * launching throws.
 */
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
        // The flag is cleared before the disposed check, so it resets even when no reply is sent.
        updater.installInProgress.set(false);
        if (!updater.disposed) {
            if (!verified) {
                callback.error("UPDATE_INVALID", "Не удалось проверить обновление", null);
                return;
            }
            try {
                // commit() writes synchronously, and a false result is turned into the installer
                // error reply.
                if (!updater.preferences().edit().putLong("target", release.versionCode).commit()) {
                    throw new IllegalStateException("Check failed.");
                }
                try {
                    updater.installApk(apkFile);
                } catch (Exception e) {
                    updater.preferences().edit().remove("target").commit();
                    throw e;
                }
                callback.success(null);
            } catch (Exception exception) {
                callback.error("UPDATE_INSTALLER", "Не удалось открыть установщик", null);
            }
        }
    }
}
