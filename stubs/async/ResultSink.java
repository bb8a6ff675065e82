package async;

/** Stand-in for a completer of an asynchronous result. */
public interface ResultSink {
    boolean complete(Object value);
}
