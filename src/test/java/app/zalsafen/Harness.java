/*
 * Sets up the device side (installer, the app's signer, archive info for a path) through
 * Robolectric's package manager, and plays the Dart side by invoking methods on the updates
 * channel. start() must run first in each test: it clears UpdateDownloadService's static state,
 * which would otherwise carry over between tests. release() and parse() build the same release
 * from one argument map, so tests can change an argument and get the matching cache path. runUntil
 * pumps the main looper so tasks posted from worker threads actually run.
 */
package app.zalsafen;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import ru.norvomex.norvomex_seller.MainActivity;
import ru.norvomex.updates.UpdateDownloadService;

/**
 * Plays the device (installer, signing certificate, archive info) and the Dart side of the channel.
 */
public final class Harness {
    public static final String PACKAGE = "ru.norvomex.norvomex_seller";
    public static final Signature APP_SIGNER = new Signature("0a0b0c0d");

    /** Starts the app as Android does: installed by the shell, signed with APP_SIGNER, running version 1. */
    public static MainActivity start() {
        // Static fields outlive a single test, so a previous test's state or instance is cleared
        // here.
        UpdateDownloadService.currentState = null;
        UpdateDownloadService.instance = null;
        packageManager().setInstallSourceInfo(PACKAGE, "com.android.shell", "com.android.shell");
        // The running app is signed with APP_SIGNER, so archives registered with the same signer
        // match it.
        packageManager().getInternalMutablePackageInfo(PACKAGE).signingInfo = signedBy(APP_SIGNER);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    public static host.Reply call(MainActivity activity, String method, Object arguments) {
        // Goes through the engine's messenger, the same route a Dart call takes; the Reply records
        // the result, error code or not-implemented.
        return activity.engine.messenger.invokeMethod("ru.norvomex/updates", method, arguments);
    }

    /** Runs the main thread until the condition holds, as the device would while other threads work. */
    public static void runUntil(BooleanSupplier condition) {
        // Fails after 30 seconds instead of hanging the test run.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs everything posted to the main looper, for example UpdateInstallTask or progress
            // updates, and sleeps 5 ms so worker threads get time to move on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The arguments of "download" and "install" for version 2 of the app. */
    public static Map<String, Object> release(byte[] apk, String url) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("packageName", PACKAGE);
        // Version 2, one above the running version 1, so the release counts as an update.
        arguments.put("versionCode", 2);
        // Lowercase hex, since HexFormat.of() formats in lowercase; DownloadTest relies on this
        // when it checks that an uppercase hash is refused.
        arguments.put("sha256", sha256(apk));
        arguments.put("sizeBytes", apk.length);
        arguments.put("apkUrl", url);
        return arguments;
    }

    public static ApkRelease parse(Map<String, Object> arguments) {
        // Builds the ApkRelease directly with minSdk 24 and empty strings for the other values, so
        // cacheFile can be computed without going through the channel.
        return new ApkRelease(PACKAGE, ((Number) arguments.get("versionCode")).longValue(), (String) arguments.get("sha256"),
                ((Number) arguments.get("sizeBytes")).longValue(), (String) arguments.get("apkUrl"), "", 24, "");
    }

    /** What the device reads from the archive at path. */
    public static void archiveInfo(String path, long versionCode, int minSdk, Signature signer) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = PACKAGE;
        archive.setLongVersionCode(versionCode);
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.minSdkVersion = minSdk;
        archive.signingInfo = signedBy(signer);
        // Answers archive queries for exactly this path; a file elsewhere gets no archive info.
        packageManager().setPackageArchiveInfo(path, archive);
    }

    public static SigningInfo signedBy(Signature signer) {
        SigningInfo info = new SigningInfo();
        // Robolectric's shadow sets the signers, with exactly one signer in the array.
        shadowOf(info).setSignatures(new Signature[] {signer});
        return info;
    }

    public static byte[] apk(int size) {
        byte[] bytes = new byte[size];
        // A byte that varies with position: i=0 gives 7, i=1 gives 38, and i=9 gives 286, which
        // wraps to 30. Misplaced offsets therefore show in byte comparisons.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31 + 7);
        return bytes;
    }

    public static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception e) {
            // A missing SHA-256 provider is turned into an AssertionError so callers do not handle
            // checked exceptions.
            throw new AssertionError(e);
        }
    }
}
