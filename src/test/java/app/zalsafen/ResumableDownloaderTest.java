/*
 * Runs ResumableDownloader against a local ApkServer that serves a 10,000-byte package and records
 * the status and Range header of each request. Each test prepares the partial file app.apk.part in
 * the cache folder and downloads with an expected length. It then checks either the bytes written
 * or the error, together with the server's record. That record shows how many requests were made,
 * so a missing retry shows up as a single entry.
 */
package app.zalsafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.net.ssl.SSLHandshakeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.norvomex.updates.UpdateDownloadService;

/** ResumableDownloader's rules: what it refuses, what it starts again, and what it never retries. */
@RunWith(RobolectricTestRunner.class)
public class ResumableDownloaderTest {
    private final byte[] apk = Harness.apk(10_000);
    private ApkServer server;
    private File output;
    private DownloadProgressListener track;

    @Before
    public void startServer() throws Exception {
        server = new ApkServer(apk);
        output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.apk.part");
        track = new DownloadProgressListener(Robolectric.buildService(UpdateDownloadService.class).get(),
                Harness.parse(Harness.release(apk, server.url())));
    }

    @After
    public void stopServer() {
        server.close();
    }

    private void download(long length) throws Exception {
        new ResumableDownloader().download(server.url(), length, output, track);
    }

    @Test
    public void unexpectedAnswersAreRefusedWithoutRetry() throws Exception {
        // With 4,000 bytes already on disk, the downloader resumes with a range request. The
        // server answers 206 but with a range that starts at 0 instead of 4,000, and that answer
        // is refused.
        Files.write(output.toPath(), Arrays.copyOf(apk, 4_000));
        server.contentRange = "bytes 0-9999/10000";
        assertThrows(IllegalStateException.class, () -> download(apk.length));

        output.delete();
        // With no partial file the server sends a full 200 answer, but the expected length is one
        // byte more than its 10,000.
        assertThrows(IllegalStateException.class, () -> download(apk.length + 1));

        server.forcedStatus = 404;
        assertThrows(IllegalStateException.class, () -> download(apk.length));
        // There is one status per case, so each failure ended after its single request.
        assertEquals(Arrays.asList(206, 200, 404), server.statuses);
    }

    @Test
    public void aFileLongerThanExpectedIsDownloadedAgainFromZero() throws Exception {
        // A partial file longer than the expected length can't be a prefix, so the download starts
        // again from zero.
        Files.write(output.toPath(), new byte[apk.length + 1]);
        download(apk.length);
        assertArrayEquals(apk, Files.readAllBytes(output.toPath()));
        // Only one request was made, and it carried no Range header.
        assertEquals(Arrays.asList(""), server.ranges);
    }

    @Test
    public void anUntrustedCertificateIsNotRetried() throws Exception {
        // A newer server's certificate is the only one trusted now; retries would take minutes.
        try (ApkServer other = new ApkServer(apk)) {
            long start = System.currentTimeMillis();
            assertThrows(SSLHandshakeException.class, () -> download(apk.length));
            // Finishing in under 20 seconds shows that the handshake failure was thrown at once,
            // with no retry waits.
            assertTrue(System.currentTimeMillis() - start < 20_000);
        }
    }
}
