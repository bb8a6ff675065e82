package app.zalsafen

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.security.cert.CertificateException

import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Downloads a known-length file from a URL with retries and resume support.
 *
 * Uses one plain [HttpURLConnection] per attempt; redirects are not followed.
 */
class ResumableDownloader {

    @Volatile var thread: Thread? = null
    @Volatile var connection: HttpURLConnection? = null
    @Volatile var cancelled = false

    /** Thread-safe: interrupts in-flight sleeps/I/O and closes the connection to abort the current read/connect. */
    fun cancel() {
        cancelled = true
        thread?.interrupt()
        // Disconnecting on its own thread lets cancel() return without waiting for the disconnect
        // to finish.
        connection?.let { Thread(it::disconnect).start() } // disconnect on a separate thread
    }

    fun checkNotCancelled() = check(!cancelled)

    /**
     * Downloads [url] to [output], which must end up exactly [expectedLength] bytes long.
     * Each attempt resumes from the bytes already on disk; once more than 24 failures in a row
     * bring no new bytes, the last I/O error is thrown. [track] gets the percentage with false
     * while downloading and with true after a failed attempt that will be retried.
     */
    fun download(
        url: String,
        expectedLength: Long,
        output: File,
        track: DownloadProgressListener,
    ) {
        thread = Thread.currentThread()
        // A file longer than expected cannot be resumed, so it is deleted and the download
        // restarts from zero.
        if (output.length() > expectedLength) check(output.delete())

        var attempt = 0
        while (true) {
            checkNotCancelled()
            val before = output.length()
            // expectedLength must be nonzero, or this division throws.
            track.onProgress((before * 100 / expectedLength).toInt(), false)
            // This check comes after the report, so an already complete file still reports 100.
            if (before == expectedLength) return
            try {
                downloadRange(url, expectedLength, output, before) { track.onProgress(it, false) }
                return
            } catch (e: IOException) {
                // Once cancelled, this throws IllegalStateException instead of the I/O error.
                checkNotCancelled()
                // Certificate failures are never retried.
                if (e is SSLPeerUnverifiedException || e.cause is CertificateException) throw e
                if (output.length() > before) attempt = 0 // made progress
                if (++attempt > 24) throw e
                track.onProgress((output.length() * 100 / expectedLength).toInt(), true)
                // Attempts 1 to 4 wait 1, 2, 4 and 8 s. Attempt 5 and later compute 16 s, which is
                // capped at 15 s.
                Thread.sleep(minOf(1000L shl minOf(attempt - 1, 4), 15_000L))
            }
        }
    }

    fun downloadRange(url: String, expectedLength: Long, output: File, offset: Long, report: (Int) -> Unit) {
        val connection = URI(url).toURL().openConnection() as HttpURLConnection
        this@ResumableDownloader.connection = connection
        try {
            checkNotCancelled()
            // Redirects are not followed.
            connection.instanceFollowRedirects = false
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            connection.setRequestProperty("Accept-Encoding", "identity")
            if (offset > 0) connection.setRequestProperty("Range", "bytes=$offset-")

            val responseOffset = when (val status = connection.responseCode) {
                HttpURLConnection.HTTP_OK -> 0L
                HttpURLConnection.HTTP_PARTIAL -> {
                    // The server must return exactly the requested tail. For offset 100 of 1000
                    // bytes, that is "bytes 100-999/1000".
                    check(offset > 0 && connection.getHeaderField("Content-Range") ==
                        "bytes $offset-${expectedLength - 1}/$expectedLength")
                    offset
                }
                // Only these statuses become IOException and are retried. Any other status raises
                // IllegalStateException, which download does not catch.
                HttpURLConnection.HTTP_CLIENT_TIMEOUT,
                HttpURLConnection.HTTP_UNAVAILABLE,
                429, // Too Many Requests
                HttpURLConnection.HTTP_INTERNAL_ERROR,
                HttpURLConnection.HTTP_BAD_GATEWAY,
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT,
                -> throw IOException("Temporary response: $status")
                else -> error("Unexpected response: $status")
            }
            // Without identity encoding, byte counts would not match expectedLength.
            check(connection.contentEncoding == null || connection.contentEncoding.equals("identity", ignoreCase = true))
            // A negative value means the length is unknown, which is accepted.
            check(connection.contentLengthLong < 0 || connection.contentLengthLong == expectedLength - responseOffset)
            // Keep 32 MiB free beyond the remaining download.
            check(output.parentFile!!.usableSpace > expectedLength - responseOffset + 33_554_432L)

            // A 200 response truncates the file, while a 206 response appends at the offset.
            connection.inputStream.use { input ->
                FileOutputStream(output, responseOffset > 0).use { stream ->
                    var bytesDownloaded = responseOffset
                    // Starting at -1 guarantees the first percentage is always reported.
                    var reported = -1
                    val buffer = ByteArray(65536)
                    while (bytesDownloaded < expectedLength) {
                        checkNotCancelled()
                        // Reads never go past expectedLength, even if the server sends more.
                        val read = input.read(buffer, 0, minOf(buffer.size.toLong(), expectedLength - bytesDownloaded).toInt())
                        if (read < 0) throw IOException("Incomplete response")
                        stream.write(buffer, 0, read)
                        bytesDownloaded += read
                        val percent = (bytesDownloaded * 100 / expectedLength).toInt()
                        if (percent != reported) {
                            reported = percent
                            report(percent)
                        }
                    }
                    // Syncing forces the bytes to disk before a successful return.
                    stream.fd.sync()
                }
            }
        } finally {
            connection.disconnect()
            this@ResumableDownloader.connection = null
        }
    }
}
