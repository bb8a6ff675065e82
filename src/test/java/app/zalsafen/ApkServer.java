/*
 * Runs an HTTPS server on a free loopback port that serves one byte array under a certificate it
 * generates. The server and the JVM-wide HttpsURLConnection default trust the same key store, so
 * code under test connects without certificate errors. Tests adjust the public volatile fields
 * between requests to force 503s, a fixed status, a false Content-Range, or a stall halfway
 * through the body. They then read the recorded Range headers and statuses to see what the client
 * asked for.
 */
package app.zalsafen;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Serves one file over HTTPS on the loopback address, with a certificate that it makes and that
 * the JVM's HTTPS client is set to trust. Answers a Range request with 206.
 */
public final class ApkServer implements AutoCloseable {
    /**
     * The same password locks the key entry and unlocks it for the key manager.
     */
    private static final char[] PASSWORD = "test".toCharArray();

    private final HttpsServer server;
    private final byte[] body;
    /** The Range header of each request, "" when none, and the status of each answer. */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Written from server worker threads and read by the test thread, so both lists are
     * copy-on-write.
     */
    public final List<Integer> statuses = new CopyOnWriteArrayList<>();
    /** How many requests are answered 503 before the file is served. */
    public volatile int unavailable;
    /** Answer every request with this status instead, when set. */
    public volatile int forcedStatus;
    /** The Content-Range sent with a 206 instead of the right one, when set. */
    public volatile String contentRange;
    /** When set, the body stops halfway until it opens. */
    public volatile CountDownLatch gate;

    public ApkServer(byte[] body) throws Exception {
        this.body = body;
        // The loopback IP is used both as the certificate's subject and as its IP SAN, which is
        // what lets hostname checks pass for url().
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // A 256-bit EC key, matching the SHA256withECDSA signer below.
        generator.initialize(256);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + host);
        long now = System.currentTimeMillis();
        // Self-signed and valid from one minute before now to one hour after, which allows for
        // small clock differences.
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(now - 60_000), new Date(now + 3_600_000), name, keys.getPublic())
                        .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, host)))
                        .build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty in-memory store rather than reading one from disk.
        store.load(null, null);
        store.setKeyEntry("server", keys.getPrivate(), PASSWORD, new Certificate[] {certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust managers read the same store that holds the server key, so the self-made
        // certificate is the trusted root.
        trustManagers.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Changes the default for every HttpsURLConnection in this JVM, not only connections to
        // this server.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Port 0 lets the system pick a free port, and url() reads the one actually bound.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // A cached pool, so a response stalled on the gate does not hold up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range == null ? "" : range);
            // forcedStatus wins whenever it is non-zero; otherwise each request decrements
            // unavailable, so with unavailable = 1 the first request gets 503 and later ones get
            // 200 without a Range header or 206 with one.
            int status = forcedStatus != 0 ? forcedStatus : unavailable-- > 0 ? 503 : range == null ? 200 : 206;
            statuses.add(status);
            // Error answers carry no body (length -1) and end the exchange here.
            if (status != 200 && status != 206) {
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            // Expects exactly "bytes=N-" and strips the prefix and the trailing dash, for example
            // "bytes=100000-" gives 100000.
            int from = status == 206 ? Integer.parseInt(range.substring("bytes=".length(), range.length() - 1)) : 0;
            if (status == 206) {
                // The real header for 300000 bytes from 100000 is "bytes 100000-299999/300000".
                exchange.getResponseHeaders().set("Content-Range",
                        contentRange != null ? contentRange : "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            // Declares the length of the remaining bytes, for example 200000 when resuming at
            // 100000 of 300000.
            exchange.sendResponseHeaders(status, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // The midpoint of what is left: 150000 for a full 300000-byte body, 200000 when
                // resuming from 100000.
                int half = from + (body.length - from) / 2;
                out.write(body, from, half - from);
                out.flush();
                // Read once into a local, so a test replacing the field mid-response does not
                // change which latch this response waits on.
                CountDownLatch waitFor = gate;
                // Waits at most 20 seconds, so a latch that is never opened cannot stall the
                // server thread for good.
                if (waitFor != null) waitFor.await(20, TimeUnit.SECONDS);
                out.write(body, half, body.length - half);
            } catch (IOException | InterruptedException ignored) {
                // the client went away
            }
        });
        server.start();
    }

    /**
     * Uses the same loopback IP the certificate names; the path is not checked, since every path
     * is served.
     */
    public String url() {
        return "https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/app.apk";
    }

    @Override
    public void close() {
        // Opens any gate first so a stalled response can finish before the server stops.
        CountDownLatch waitFor = gate;
        if (waitFor != null) waitFor.countDown();
        server.stop(0);
    }
}
