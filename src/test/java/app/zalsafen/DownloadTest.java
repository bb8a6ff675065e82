/*
 * Runs the update download from end to end: the channel call, the service that Android would
 * start, an HTTPS download from ApkServer, and the checksum and signer checks on the result. Each
 * test serves a 300000-byte APK whose archive info claims version 2, minSdk 24 and the app's own
 * signer, so only the property a test changes can make it fail. The helpers read the service's
 * static currentState and pump the main looper through Harness.runUntil until a final status
 * appears. The server's gate holds the body halfway, so progress and cancellation can be seen
 * mid-download.
 */
package app.zalsafen;

import static app.zalsafen.Harness.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.Signature;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.norvomex.norvomex_seller.MainActivity;
import ru.norvomex.updates.UpdateDownloadService;

/** "download", "downloadState" and "cancel" through MainActivity's channel and UpdateDownloadService. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final byte[] apk = Harness.apk(300_000);
    private MainActivity activity;
    private ApkServer server;
    private Map<String, Object> arguments;
    private File ready;

    @Before
    public void startAppAndServer() throws Exception {
        activity = Harness.start();
        server = new ApkServer(apk);
        arguments = Harness.release(apk, server.url());
        // The path where a finished download must end up; archive info is registered for that path
        // so the signer and version checks read it.
        ready = Harness.parse(arguments).cacheFile(activity);
        Harness.archiveInfo(ready.getPath(), 2, 24, Harness.APP_SIGNER);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Asks for the download on the channel and, as Android does, starts the service that the app asked for. */
    private ServiceController<UpdateDownloadService> download() {
        // The channel only records a start request; Robolectric does not run the service by
        // itself.
        host.Reply reply = call(activity, "download", arguments);
        assertTrue(reply.answered && reply.errorCode == null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Builds the service from the recorded intent and runs onCreate and onStartCommand with
        // start id 1, as the system would.
        return Robolectric.buildService(UpdateDownloadService.class, started).create().startCommand(0, 1);
    }

    private static DownloadState finished() {
        // Waits until the status leaves downloading and cancelling, that is until a final status
        // is reached.
        Harness.runUntil(() -> !Arrays.asList("downloading", "cancelling").contains(UpdateDownloadService.currentState.status));
        return UpdateDownloadService.currentState;
    }

    private Notification posted() {
        // Reads the notification the tests expect under id 7121 from Robolectric's notification
        // manager.
        return shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7121);
    }

    @Test
    public void aGoodReleaseIsDownloadedWithProgressAndReady() throws Exception {
        // The gate holds the body at byte 150000, so there is a moment with progress above zero
        // but below 100.
        server.gate = new CountDownLatch(1);
        ServiceController<UpdateDownloadService> service = download();
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification must use the channel that ChannelFactory creates and offer
        // the cancel action first.
        assertEquals("norvomex_update_download", foreground.getChannelId());
        assertEquals("Отменить", foreground.actions[0].title.toString());

        Harness.runUntil(() -> UpdateDownloadService.currentState.progress > 0);
        // The posted notification's progress must equal the state's progress at the same moment.
        assertEquals(UpdateDownloadService.currentState.progress, posted().extras.getInt(Notification.EXTRA_PROGRESS));
        server.gate.countDown();

        DownloadState state = finished();
        assertEquals("ready", state.status);
        assertEquals(100, state.progress);
        assertArrayEquals(apk, Files.readAllBytes(ready.toPath()));
        // A single 200 response means no range request was made when no partial file existed.
        assertEquals(Arrays.asList(200), server.statuses);
    }

    @Test
    public void aPartialFileIsResumedAfterARetry() throws Exception {
        ready.getParentFile().mkdirs();
        // 100000 bytes already in the ".part" file that UpdateDownloadHelper resumes from.
        Files.write(new File(ready.getPath() + ".part").toPath(), Arrays.copyOf(apk, 100_000));
        // The first request gets 503, which should put the state into waiting before a retry
        // succeeds.
        server.unavailable = 1;
        download();
        Harness.runUntil(() -> UpdateDownloadService.currentState.waiting);

        assertEquals("ready", finished().status);
        assertArrayEquals(apk, Files.readAllBytes(ready.toPath()));
        // Both requests ask for the same range, so the retry after 503 still resumes from 100000
        // rather than starting over.
        assertEquals(Arrays.asList("bytes=100000-", "bytes=100000-"), server.ranges);
        assertEquals(Arrays.asList(503, 206), server.statuses);
    }

    @Test
    public void aFileWithAnotherChecksumIsDeleted() {
        // The hash of 300000 zero bytes cannot match the served APK, so verification must fail.
        arguments.put("sha256", Harness.sha256(new byte[apk.length]));
        // Recomputed from the changed arguments so the assertion checks the path this release
        // actually uses.
        ready = Harness.parse(arguments).cacheFile(activity);
        download();
        assertEquals("checksum_failed", finished().status);
        assertFalse(ready.exists());
    }

    @Test
    public void aFileWithOtherSignersIsDeleted() {
        // The archive now names a different signer, so the signer check must reject the file.
        Harness.archiveInfo(ready.getPath(), 2, 24, new Signature("0e0f"));
        download();
        assertEquals("signature_failed", finished().status);
        assertFalse(ready.exists());
    }

    @Test
    public void aBadReleaseIsRefusedAndStartsNoService() {
        // Each row changes one field: another package, a version not above the running 1, an
        // uppercase hash, a plain-http URL, and a zero size.
        Object[][] bad = {
            {"packageName", "ru.norvomex.other"},
            {"versionCode", 1},
            {"sha256", Harness.sha256(apk).toUpperCase()},
            {"apkUrl", server.url().replace("https:", "http:")},
            {"sizeBytes", 0},
        };
        for (Object[] change : bad) {
            Map<String, Object> release = new HashMap<>(arguments);
            release.put((String) change[0], change[1]);
            assertEquals(Arrays.toString(change), "UPDATE_UNAVAILABLE", call(activity, "download", release).errorCode);
        }
        // None of the refused calls may have asked for the service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // A valid release is accepted even though no service is actually run here.
        assertNull(call(activity, "download", arguments).errorCode);
        Map<String, Object> another = new HashMap<>(arguments);
        another.put("versionCode", 3);
        // Once a download is accepted, a release with another versionCode is refused.
        assertEquals("UPDATE_UNAVAILABLE", call(activity, "download", another).errorCode);
    }

    @Test
    public void downloadStateIsNullUntilADownloadStarts() {
        // Before any download call the state is null, not an empty map.
        assertNull(call(activity, "downloadState", null).result);
        call(activity, "download", arguments);
        // Right after the call, and with no service running, the state already reads downloading
        // with progress 0.
        Map state = (Map) call(activity, "downloadState", null).result;
        assertEquals("downloading", state.get("status"));
        assertEquals(0, state.get("progress"));
        assertEquals(false, state.get("waiting"));
        Map release = (Map) state.get("release");
        assertEquals(arguments.get("sha256"), release.get("sha256"));
        // The release inside the state echoes the request's hash and carries schemaVersion 1.
        assertEquals(1, release.get("schemaVersion"));
    }

    @Test
    public void cancelFromTheChannelStopsTheDownload() {
        ServiceController<UpdateDownloadService> service = halfDownloaded();
        assertNull(call(activity, "cancel", null).errorCode);
        assertCancelled(service);
    }

    @Test
    public void cancelFromTheNotificationStopsTheDownload() {
        ServiceController<UpdateDownloadService> service = halfDownloaded();
        Intent cancel = shadowOf(posted().actions[0].actionIntent).getSavedIntent();
        // Delivers the notification's cancel intent to the running service as a second start
        // command, id 2.
        service.withIntent(cancel).startCommand(0, 2);
        assertCancelled(service);
    }

    /**
     * Starts a download held at the gate and returns once some progress shows, so cancellation
     * hits a transfer in flight.
     */
    private ServiceController<UpdateDownloadService> halfDownloaded() {
        server.gate = new CountDownLatch(1);
        ServiceController<UpdateDownloadService> service = download();
        Harness.runUntil(() -> UpdateDownloadService.currentState.progress > 0);
        return service;
    }

    private void assertCancelled(ServiceController<UpdateDownloadService> service) {
        assertNotNull(UpdateDownloadService.currentState);
        // Right after the cancel the worker may not have stopped yet, so either cancelling or
        // failed is accepted.
        assertTrue(Arrays.asList("cancelling", "failed").contains(UpdateDownloadService.currentState.status));
        // Opening the gate lets the server finish, so the download thread can see the cancellation
        // and end.
        server.gate.countDown();
        assertEquals("failed", finished().status);
        // The service must have stopped itself, and no ready file may be left behind.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(ready.exists());
    }
}
