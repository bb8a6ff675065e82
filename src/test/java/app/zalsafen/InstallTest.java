/*
 * Drives the "install" method of MainActivity's plugin channel from start to finish under
 * Robolectric. Each test writes bytes to the release's cache file, calls the channel and waits for
 * the reply, which comes asynchronously. It then checks the reply's error code, the "target"
 * preference and the intent that was started. The setup makes every install condition hold: the
 * matching package-archive info and the permission to request installs. Each test then breaks one
 * condition to see which error code it gets. The last test calls ApkRelease.verifyDownloadedFile
 * directly to cover each mismatch it refuses.
 */
package app.zalsafen;

import static app.zalsafen.Harness.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.Uri;

import androidx.core.content.FileProvider;

import functions.ProgressListener;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.norvomex.norvomex_seller.MainActivity;

/** "install" through MainActivity's channel, UpdatesFileProvider, and the rules of verifyDownloadedFile. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    /**
     * The release arguments are built from these bytes, so only writing exactly them to the cache
     * file passes verification; a zeroed array of the same length fails in
     * aMissingOrUnverifiedFileIsInvalid.
     */
    private final byte[] apk = Harness.apk(100_000);
    private MainActivity activity;
    private Map<String, Object> arguments;
    private File file;

    @Before
    public void startApp() throws Exception {
        // Each test has a new data folder, which FileProvider's roots, kept for the process, don't know.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map) roots.get(null)).clear();
        activity = Harness.start();
        arguments = Harness.release(apk, "https://updates.invalid/app.apk");
        // The release decides where its download lives; every test writes there, and the provider
        // is expected to serve that same file.
        file = Harness.parse(arguments).cacheFile(activity);
        // Archive info registered for the cache file path matches the release: version 2, the 24
        // the release also carries, and the app signer. verifyDownloadedFile compares each of
        // these, as the last test shows by changing them one at a time.
        Harness.archiveInfo(file.getPath(), 2, 24, Harness.APP_SIGNER);
        // Without this grant install answers UPDATE_INSTALLER, as
        // withoutInstallPermissionTheInstallerFailsAndTheTargetIsRemoved shows.
        Harness.packageManager().setCanRequestPackageInstalls(true);
    }

    private void downloaded(byte[] bytes) throws Exception {
        // The cache folder need not exist yet in a fresh data folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private host.Reply install() {
        host.Reply reply = call(activity, "install", arguments);
        // The reply can arrive after call returns, so the test runs until Reply.answered is set
        // before it reads the error code.
        Harness.runUntil(() -> reply.answered);
        return reply;
    }

    private SharedPreferences preferences() {
        // The plugin records the version being installed under "target" in this preferences file.
        return activity.getSharedPreferences("norvomex-update", Context.MODE_PRIVATE);
    }

    @Test
    public void aVerifiedReleaseOpensTheInstallerThroughTheFileProvider() throws Exception {
        downloaded(apk);
        assertNull(install().errorCode);
        // While the installer runs, target holds the release's version 2.
        assertEquals(2, preferences().getLong("target", 0));

        Intent installer = shadowOf(activity).getNextStartedActivity();
        Uri uri = installer.getData();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The URI names the provider authority and the updates root rather than a file path, so
        // the installer can only read the file through the provider.
        assertEquals("content://ru.norvomex.norvomex_seller.updates/updates/" + file.getName(), uri.toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Only the read-grant bit is checked; other flags may be set too.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Putting the same URI in ClipData lets Android carry the read grant to the installer
        // activity.
        assertEquals(uri, installer.getClipData().getItemAt(0).getUri());
        // Reading through the content resolver shows that the provider maps the URI back to the
        // cache file's bytes.
        try (InputStream read = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(apk, read.readAllBytes());
        }

        // acknowledgeUpdate takes null arguments and removes the target record.
        assertNull(call(activity, "acknowledgeUpdate", null).errorCode);
        assertFalse(preferences().contains("target"));
    }

    @Test
    public void aMissingOrUnverifiedFileIsInvalid() throws Exception {
        // No file has been written yet.
        assertEquals("UPDATE_INVALID", install().errorCode);
        // The length is right but the content is zeroed.
        downloaded(new byte[apk.length]);
        assertEquals("UPDATE_INVALID", install().errorCode);
        // After a failure the in-progress flag is cleared, so a later install isn't refused as
        // UPDATE_UNAVAILABLE.
        assertFalse(((ZalsaFenPlugin) activity.engine.plugins.get(0)).installInProgress.get());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutInstallPermissionTheInstallerFailsAndTheTargetIsRemoved() throws Exception {
        Harness.packageManager().setCanRequestPackageInstalls(false);
        downloaded(apk);
        assertEquals("UPDATE_INSTALLER", install().errorCode);
        // After the failure, no target is left in the preferences.
        assertFalse(preferences().contains("target"));
    }

    @Test
    public void aSecondInstallWhileOneRunsIsRefused() throws Exception {
        downloaded(apk);
        host.Reply first = call(activity, "install", arguments);
        // The first call hasn't answered yet, so its flag is still set when the second call
        // arrives.
        assertEquals("UPDATE_UNAVAILABLE", call(activity, "install", arguments).errorCode);
        Harness.runUntil(() -> first.answered);
        assertNull(first.errorCode);
    }

    @Test
    public void updateJobRefRunsTheDownloadersCheck() {
        ResumableDownloader downloader = new ResumableDownloader();
        // The reference names checkNotCancelled; invoking it runs that check on this downloader,
        // and it passes before cancel.
        UpdateJobRef check = new UpdateJobRef(0, downloader, ResumableDownloader.class, "checkNotCancelled", "checkNotCancelled()V", 0, 0, 0);
        check.invoke();
        // After cancel, the same check throws IllegalStateException.
        downloader.cancel();
        assertThrows(IllegalStateException.class, check::invoke);
    }

    @Test
    public void verifyDownloadedFileRefusesEveryMismatch() throws Exception {
        downloaded(apk);
        ApkRelease release = Harness.parse(arguments);
        ProgressListener going = () -> { };
        // The matching file passes; each case below changes one thing.
        release.verifyDownloadedFile(activity, file, going);

        // The listener is called during verification, and its CancellationException comes through
        // unwrapped.
        assertThrows(CancellationException.class, () -> release.verifyDownloadedFile(activity, file, () -> {
            throw new CancellationException();
        }));
        // Every field is the same except a length one byte longer than the file.
        ApkRelease longer = new ApkRelease(release.packageName, 2, release.sha256, apk.length + 1, release.url, "", 24, "");
        assertThrows(IllegalArgumentException.class, () -> longer.verifyDownloadedFile(activity, file, going));
        // The copy has the same bytes under another path; Harness.archiveInfo was registered only
        // for the cache file path.
        File copy = new File(file.getPath() + ".copy");
        Files.copy(file.toPath(), copy.toPath());
        assertThrows(IllegalArgumentException.class, () -> release.verifyDownloadedFile(activity, copy, going));

        // Each row breaks one field: version 3, 99 in place of 24, or another signer.
        Object[][] archives = {{3, 24, Harness.APP_SIGNER}, {2, 99, Harness.APP_SIGNER}, {2, 24, new Signature("0e0f")}};
        for (Object[] archive : archives) {
            Harness.archiveInfo(file.getPath(), (Integer) archive[0], (Integer) archive[1], (Signature) archive[2]);
            assertThrows(IllegalArgumentException.class, () -> release.verifyDownloadedFile(activity, file, going));
        }
        Harness.archiveInfo(file.getPath(), 2, 24, Harness.APP_SIGNER);
        // The archive matches again, but the installed package has no signingInfo to compare
        // signers with.
        Harness.packageManager().getInternalMutablePackageInfo(Harness.PACKAGE).signingInfo = null;
        assertThrows(IllegalArgumentException.class, () -> release.verifyDownloadedFile(activity, file, going));
    }
}
