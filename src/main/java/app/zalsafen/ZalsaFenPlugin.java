/*
 * Answers Flutter method-channel calls for updating the app in place. Every call except info first
 * requires direct updates to be enabled. download and cancel go to UpdateControlKt, downloadState
 * reads the service's shared state, and install hands a parsed release to a single background
 * executor. Every exception thrown while handling a call becomes the same UPDATE_UNAVAILABLE
 * error. Attaching to the engine supplies the context and channel, and detaching sets disposed and
 * shuts the executor down.
 */
package app.zalsafen;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import androidx.core.content.FileProvider;

import app.core.PackageSignaturesKt;
import app.core.UpdateControlKt;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.norvomex.updates.UpdateDownloadService;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bridges the "ru.norvomex/updates" channel to update status, download, install and settings
 * calls. The activity is held only while attached, and calls that need it fail while it is null.
 */
public final class ZalsaFenPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    public MethodChannel channel;
    public Context context;
    public Activity activity;
    /**
     * The flag is volatile, so a thread other than the one that handles detach sees the write.
     */
    public volatile boolean disposed;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With a single thread, submitted install work runs one task at a time; shutdownNow on detach
     * interrupts the running task and drops queued ones.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Lets only one install request be accepted at a time; the install branch claims it with
     * compareAndSet.
     */
    public final AtomicBoolean installInProgress = new AtomicBoolean(false);

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "ru.norvomex/updates");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        disposed = true;
        channel.setMethodCallHandler(null);
        executor.shutdownNow();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Clearing the activity makes calls that need it fail instead of using a stale one during
        // recreation.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // Clearing the activity makes openInstallSettings and installApk fail until an activity is
        // attached again.
        activity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            String method = call.method;
            // info is the only call that works with direct updates disabled, so Dart can still
            // read the enabled flag.
            if (!Intrinsics.areEqual(method, "info")) {
                if (!isDirectUpdateEnabled()) {
                    // The catch below turns this into the generic UPDATE_UNAVAILABLE error, like
                    // every other failure.
                    throw new IllegalStateException("Direct updates disabled");
                }
                if (method != null) {
                    switch (method) {
                        case "download": {
                            // parseRelease validates before the call, so a malformed request
                            // throws before any download starts.
                            UpdateControlKt.startDownload(context, parseRelease(call));
                            result.success(null);
                            return;
                        }
                        case "cancel":
                            UpdateControlKt.cancelDownload();
                            result.success(null);
                            return;
                        case "downloadState":
                            DownloadState state = UpdateDownloadService.currentState;
                            result.success(state == null ? null : state.toMap());
                            return;
                        case "canInstall":
                            // Before API 26 there is no per-app install permission to query, so
                            // the answer is true.
                            boolean canInstall = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
                            result.success(canInstall);
                            return;
                        case "openInstallSettings":
                            Activity current = activity;
                            // With no attached activity, this throws and the caller gets the
                            // generic error.
                            if (current == null) throw new IllegalStateException("Required value was null.");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Uri packageUri = Uri.parse("package:" + context.getPackageName());
                                current.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri));
                            } else {
                                current.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                            }
                            result.success(null);
                            return;
                        case "acknowledgeUpdate":
                            // commit writes synchronously and reports success, and a false result
                            // raises the generic error. Removing target resets the value that
                            // info's updateInstalled compares against.
                            boolean removed = preferences().edit().remove("target").commit();
                            if (!removed) {
                                throw new IllegalStateException("Check failed.");
                            }
                            result.success(null);
                            return;
                        case "install":
                            ApkRelease release = parseRelease(call);
                            // Only a switch from false to true succeeds, so a second install while
                            // the flag is set fails at once. The result goes to UpdateVerifyTask,
                            // so this branch returns without replying.
                            if (!installInProgress.compareAndSet(false, true)) {
                                throw new IllegalStateException("Update already in progress");
                            }
                            executor.execute(new UpdateVerifyTask(release, this, result, 2));
                            return;
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                // A null method name also ends here.
                result.notImplemented();
                return;
            }
            // Only the info call reaches this point.
            PackageInfo packageInfo = PackageSignaturesKt.getPackageInfo(context);
            result.success(MapsKt.mapOf(
                new Pair("enabled", isDirectUpdateEnabled()),
                new Pair("packageName", context.getPackageName()),
                new Pair("versionName", packageInfo.versionName == null ? "" : packageInfo.versionName),
                new Pair("versionCode", PackageSignaturesKt.getVersionCode(packageInfo)),
                new Pair("sdk", Build.VERSION.SDK_INT),
                new Pair("updateInstalled", preferences().getLong("target", 0) == PackageSignaturesKt.getVersionCode(packageInfo))
            ));
        } catch (Exception ignored) {
            // Bad arguments, disabled updates and any other failure all map to this one code with
            // a fixed message and no details.
            result.error("UPDATE_UNAVAILABLE", "\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e", null);
        }
    }

    /**
     * Opens the system installer for the APK through a FileProvider content URI whose authority is
     * the package name plus .updates. The provider must cover this file, or getUriForFile throws
     * IllegalArgumentException.
     */
    public final void installApk(File file) {
        // On API 26 and later the install permission must already be granted, or this throws
        // before any intent is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            throw new IllegalStateException("Check failed.");
        }
        Activity current = activity;
        if (current == null) throw new IllegalStateException("Required value was null.");

        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updates", file);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant, with the URI also in ClipData, lets the installer app open the content
        // URI.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setClipData(ClipData.newRawUri("Sunvale update", uri));
        current.startActivity(installIntent);
    }

    /**
     * True only when the manifest meta-data flag is set and the installer is not the package name
     * compared below; missing meta-data counts as false.
     */
    public final boolean isDirectUpdateEnabled() {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            BaseBundle meta = appInfo.metaData;
            boolean flag = meta != null && meta.getBoolean("ru.norvomex.DIRECT_UPDATES", false);
            String installer;
            // API 30 and later use getInstallSourceInfo, and older versions fall back to the
            // deprecated getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                //noinspection deprecation
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
            // A null installer is unequal to the string, so it does not block updates.
            return flag && !Intrinsics.areEqual(installer, "com.android.vending");
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is checked, so it is rethrown unchanged without a throws
            // clause, and onMethodCall's catch still reports it as the generic error.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds a release from five required arguments, each throwing IllegalArgumentException when
     * missing. versionName and notes default to empty and minSdk to 24, and the release is
     * validated before it is returned.
     */
    public final ApkRelease parseRelease(MethodCall call) {
        Object packageName = call.argument("packageName");
        if (packageName == null) throw new IllegalArgumentException("Required value was null.");
        Object versionCode = call.argument("versionCode");
        if (versionCode == null) throw new IllegalArgumentException("Required value was null.");
        Object sha256 = call.argument("sha256");
        if (sha256 == null) throw new IllegalArgumentException("Required value was null.");
        Object size = call.argument("sizeBytes");
        if (size == null) throw new IllegalArgumentException("Required value was null.");
        Object apkUrl = call.argument("apkUrl");
        if (apkUrl == null) throw new IllegalArgumentException("Required value was null.");
        Object versionName = call.argument("versionName");
        Object minSdk = call.argument("minSdk");
        Object notes = call.argument("notes");

        ApkRelease release = new ApkRelease(
            (String) packageName,
            ((Number) versionCode).longValue(),
            (String) sha256,
            ((Number) size).longValue(),
            (String) apkUrl,
            versionName != null ? (String) versionName : "",
            minSdk != null ? (Integer) minSdk : 24,
            notes != null ? (String) notes : ""
        );
        // Validation runs against the context before any caller receives the release, so an
        // invalid release throws here.
        release.validateRelease(context);
        return release;
    }

    public final SharedPreferences preferences() {
        // Private preferences file that holds the target key, which info reads and
        // acknowledgeUpdate removes.
        return context.getSharedPreferences("norvomex-update", Context.MODE_PRIVATE);
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the checked exception escapes as is. The
        // RuntimeException return type lets callers write throw rethrowUnchecked(e).
        throw (T) thrown;
    }
}
