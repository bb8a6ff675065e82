package async;

import java.util.concurrent.CompletableFuture;

/** Stand-in for CameraX's future completer; the JDK's CompletableFuture does the work. */
public final class CompletableSink extends CompletableFuture<Object> implements ResultSink {
}
