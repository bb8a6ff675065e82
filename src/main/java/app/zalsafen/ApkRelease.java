/*
 * Holds the metadata of one update package and checks it against the running app. validateRelease
 * needs only the metadata. It requires the same package name and a higher version than the one
 * installed, a 64-character lowercase hex sha256, bounded version and size values, and an https
 * URL (debuggable builds accept one http case). After download, verifyDownloadedFile first
 * compares the file's length and SHA-256 with the release, then parses the archive with
 * PackageManager and matches its package, version, minSdk and signer digests against the installed
 * app. checkChecksum and checkSignature wrap the two steps and return booleans, while the other
 * checks throw on the first failed rule.
 */
package app.zalsafen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.core.PackageSignaturesKt;

import functions.ProgressListener;

import lambdas.HexByteMapper;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import util.HashCombiner;

public final class ApkRelease {

    public final String packageName;

    public final long versionCode;

    /**
     * Expected digest as hex text; verifyChecksum compares the computed hex string with it
     * exactly, character for character.
     */
    public final String sha256;

    /**
     * Expected byte length; validateRelease bounds it to 1 through 536870912 (512 MiB), and
     * verifyChecksum rejects a file of any other length before hashing.
     */
    public final long size;

    public final String url;

    public final String versionName;

    public final int minSdk;

    public final String notes;

    public ApkRelease(String packageName, long versionCode, String sha256, long size, String url, String versionName, int minSdk, String notes) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.sha256 = sha256;
        this.size = size;
        this.url = url;
        this.versionName = versionName;
        this.minSdk = minSdk;
        this.notes = notes;
    }

    /**
     * Builds the path versionCode-sha256.apk in the example-updates folder of the cache dir, for
     * example 42-<hash>.apk; it only constructs the File and creates no directory.
     */
    public final File cacheFile(Context context) {
        return new File(new File(context.getCacheDir(), "example-updates"), versionCode + "-" + sha256 + ".apk");
    }

    /**
     * Throws IllegalArgumentException on the first rule that fails; a malformed url makes the URI
     * constructor throw URISyntaxException, which sneakyThrow passes on without a throws clause.
     */
    public final void validateRelease(Context context) {
        try {
            // An equal version code is rejected too, so only a strict upgrade over the installed
            // PackageInfo passes.
            if (!Intrinsics.areEqual(packageName, context.getPackageName()) || versionCode <= PackageSignaturesKt.getVersionCode(PackageSignaturesKt.getPackageInfo(context))) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            Pattern pattern = Pattern.compile("[0-9a-f]{64}");
            if (!pattern.matcher(sha256).matches()) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Accepts version codes 1 through 2100000000; for example, 0 and 2100000001 both fail.
            if (1 > versionCode || versionCode >= 2100000001) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (1 > size || size >= 536870913) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Parsing happens before the scheme check, so a syntax error ends validation before
            // any scheme or host rule runs.
            URI uri = new URI(url);
            // Debuggable builds may also download over plain HTTP from the configured host.
            boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (Intrinsics.areEqual(uri.getScheme(), "https") || (debuggable && Intrinsics.areEqual(uri.getScheme(), "http") && Intrinsics.areEqual(uri.getHost(), ""))) {
                String host = uri.getHost();
                // This applies to both accepted schemes: a missing or blank host, user info, a
                // query or a fragment each reject the URL.
                if (host == null || StringsKt.isBlank(host) || uri.getUserInfo() != null || uri.getQuery() != null || uri.getFragment() != null) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            } else {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The size and hash check runs first, so PackageManager only parses an archive whose bytes
     * already match the release.
     */
    public final void verifyDownloadedFile(Context context, File file, ProgressListener progressListener) {
        verifyChecksum(file, progressListener);
        verifySignature(context, file);
    }

    /**
     * Size and SHA-256; a stop of the calling thread (cancel or shutdown interrupts it) ends the
     * hashing.
     */
    public final boolean checkChecksum(File file) {
        try {
            // The listener throws CancellationException when the thread is interrupted; the catch
            // below turns it into false, as it does any other Exception.
            verifyChecksum(file, () -> {
                if (Thread.currentThread().isInterrupted()) throw new CancellationException();
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The archive's package, version, minSdk and signers.
     */
    public final boolean checkSignature(Context context, File file) {
        try {
            verifySignature(context, file);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hashes the file in 64 KiB chunks and calls onProgress before each read, so a listener that
     * throws stops the hashing between chunks.
     */
    private void verifyChecksum(File file, ProgressListener progressListener) {
        try {
            if (!file.isFile() || file.length() != size) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[65536];
                while (true) {
                    progressListener.onProgress();
                    int read = fileInputStream.read(buffer);
                    if (read >= 0) {
                        messageDigest.update(buffer, 0, read);
                    } else {
                        // The stream is closed here on the success path; if anything throws inside
                        // the loop, the catch below closes it instead.
                        fileInputStream.close();
                        byte[] digest = messageDigest.digest();
                        // Hex-encodes the digest with HexByteMapper, using no separator, prefix or
                        // suffix and no length limit, then requires exact equality with sha256.
                        if (Intrinsics.areEqual(ArraysKt.joinToString(digest, "", "", "", -1, "...", new HexByteMapper(3)), sha256)) {
                            return;
                        }
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                }
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    // closeFinally closes the stream and adds any close failure to the original
                    // error as suppressed, so the first failure is the one that propagates.
                    CloseableKt.closeFinally(fileInputStream, error);
                    throw rethrown;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void verifySignature(Context context, File file) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String absolutePath = file.getAbsolutePath();
            int sdk = Build.VERSION.SDK_INT;
            // Requests signing certificates on API 28 and above, and the older signatures field
            // below that.
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(absolutePath, sdk >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
            // A null result means PackageManager could not parse the file as an archive.
            if (packageArchiveInfo == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            PackageInfo packageInfo = PackageSignaturesKt.getPackageInfo(context);
            // The archive must carry this release's package name and exact version code, and must
            // still be newer than the installed app at the moment of this check.
            if (!Intrinsics.areEqual(packageArchiveInfo.packageName, packageName) || PackageSignaturesKt.getVersionCode(packageArchiveInfo) != versionCode || versionCode <= PackageSignaturesKt.getVersionCode(packageInfo)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            // A missing applicationInfo counts as Integer.MAX_VALUE, which always exceeds the
            // device SDK and so fails.
            if ((applicationInfo != null ? applicationInfo.minSdkVersion : Integer.MAX_VALUE) > sdk) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // The downloaded APK must be signed with the same certificates as the installed app.
            Collection signatureDigests = PackageSignaturesKt.getSignatureDigests(packageInfo);
            // An empty installed set is rejected outright, so two empty collections can never
            // match; otherwise the two digest collections must be equal.
            if (signatureDigests.isEmpty() || !PackageSignaturesKt.getSignatureDigests(packageArchiveInfo).equals(signatureDigests)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApkRelease)) {
            return false;
        }
        ApkRelease apkRelease = (ApkRelease) obj;
        if (!Intrinsics.areEqual(packageName, apkRelease.packageName)) {
            return false;
        }
        if (versionCode != apkRelease.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(sha256, apkRelease.sha256)) {
            return false;
        }
        if (size != apkRelease.size) {
            return false;
        }
        if (!Intrinsics.areEqual(url, apkRelease.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(versionName, apkRelease.versionName)) {
            return false;
        }
        if (minSdk != apkRelease.minSdk) {
            return false;
        }
        return Intrinsics.areEqual(notes, apkRelease.notes);
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31, with HashCombiner folding
        // in the string fields sha256, url and versionName.
        return notes.hashCode() + ((Integer.hashCode(minSdk) + HashCombiner.combine(HashCombiner.combine((Long.hashCode(size) + HashCombiner.combine((Long.hashCode(versionCode) + (packageName.hashCode() * 31)) * 31, 31, sha256)) * 31, 31, url), 31, versionName)) * 31);
    }

    @Override
    public final String toString() {
        return "ApkRelease(packageName=" + packageName + ", versionCode=" + versionCode + ", sha256=" + sha256 + ", size=" + size + ", url=" + url + ", versionName=" + versionName + ", minSdk=" + minSdk + ", notes=" + notes + ')';
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original exception pass through unchanged, and the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats the branch as ending.
        throw (T) thrown;
    }
}
