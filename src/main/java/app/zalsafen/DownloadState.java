/*
 * Holds an immutable snapshot of one download: the release, a status string, a percentage and
 * whether a failed attempt waits for a retry. Snapshots compare by value, so callers can tell when
 * anything changed. toMap flattens a snapshot into nested maps for a channel reply, with the
 * release under its own key.
 */
package app.zalsafen;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import util.HashCombiner;

public final class DownloadState {
    public final ApkRelease release;
    public final String status;
    public final int progress;
    public final boolean waiting;

    public DownloadState(ApkRelease release, String status, int progress, boolean waiting) {
        this.release = release;
        this.status = status;
        this.progress = progress;
        this.waiting = waiting;
    }

    // Bit 4 in defaults means progress is left out and 0 is used instead.
    public DownloadState(ApkRelease release, String status, int progress, int defaults) {
        // Example: defaults 4 with progress 70 gives progress 0, while defaults 0 keeps 70;
        // waiting is always false through this constructor.
        this(release, status, (defaults & 4) != 0 ? 0 : progress, false);
    }

    /**
     * Copies a state with only the status replaced, keeping release, progress and waiting.
     */
    public static DownloadState withStatus(DownloadState state, String status) {
        return new DownloadState(state.release, status, state.progress, state.waiting);
    }

    /**
     * The release keys match the argument names parseRelease reads, and schemaVersion is always 1.
     */
    public final Map toMap() {
        return MapsKt.mapOf(
            new Pair("status", this.status),
            new Pair("progress", this.progress),
            new Pair("waiting", this.waiting),
            new Pair("release", MapsKt.mapOf(
                new Pair("packageName", this.release.packageName),
                new Pair("versionCode", this.release.versionCode),
                new Pair("sha256", this.release.sha256),
                new Pair("sizeBytes", this.release.size),
                new Pair("apkUrl", this.release.url),
                new Pair("versionName", this.release.versionName),
                new Pair("minSdk", this.release.minSdk),
                new Pair("notes", this.release.notes),
                new Pair("schemaVersion", 1)
            ))
        );
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadState)) {
            return false;
        }
        DownloadState o = (DownloadState) other;
        // areEqual tolerates a null on either side, so a null status compares equal to another
        // null status; release is compared through its own equals.
        return Intrinsics.areEqual(this.release, o.release)
                && Intrinsics.areEqual(this.status, o.status)
                && this.progress == o.progress
                && this.waiting == o.waiting;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, passing status through
        // HashCombiner.combine. release must be non-null here because its hashCode is called
        // directly.
        return Boolean.hashCode(this.waiting) + ((Integer.hashCode(this.progress) + HashCombiner.combine(this.release.hashCode() * 31, 31, this.status)) * 31);
    }

    @Override
    public final String toString() {
        return "State(release=" + this.release + ", status=" + this.status + ", progress=" + this.progress + ", waiting=" + this.waiting + ")";
    }
}
