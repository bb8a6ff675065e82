/*
 * Reads the app's own package metadata. getPackageInfo fetches it with the signing flag that suits
 * the API level, getSignatureDigests hashes each signer certificate with SHA-256 into a set of
 * strings, and getVersionCode returns the version code as a long. getSignatureDigests expects a
 * PackageInfo fetched that way; otherwise the signer fields it reads are null and it returns an
 * empty set.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Set;

import lambdas.HexByteMapper;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class PackageSignaturesKt {
    public static final Set getSignatureDigests(PackageInfo packageInfo) throws NoSuchAlgorithmException {
        Signature[] signers;
        // From API 28, only the current content signers are read. signingInfo is null unless
        // getPackageInfo asked for signing certificates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            signers = signingInfo != null ? signingInfo.getApkContentsSigners() : null;
        } else {
            signers = packageInfo.signatures;
        }
        if (signers != null) {
            // Each signer is hashed with a fresh MessageDigest over its encoded certificate bytes.
            // The digest bytes are joined with no separator, prefix or suffix and no length limit
            // (-1), each byte rendered by HexByteMapper.
            ArrayList list = new ArrayList<>(signers.length);
            for (Signature signature : signers) {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                list.add(ArraysKt.joinToString(digest, "", "", "", -1, "...", new HexByteMapper(3)));
            }
            // Identical signers collapse into a single entry in the returned set.
            return CollectionsKt.toSet(list);
        }
        return SetsKt.emptySet();
    }

    public static final PackageInfo getPackageInfo(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
            Intrinsics.checkNotNullExpressionValue(packageInfo, "getPackageInfo(...)");
            return packageInfo;
        } catch (Throwable throwable) {
            // Whatever failed, such as NameNotFoundException, is rethrown unchanged and undeclared
            // instead of being wrapped.
            throw throwUnchecked(throwable);
        }
    }

    public static final long getVersionCode(PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        }
        // Before API 28 the int versionCode is widened to long.
        return packageInfo.versionCode;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
