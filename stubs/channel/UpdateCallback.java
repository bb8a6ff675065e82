package channel;

/** Stand-in for the channel's reply under the name the install task uses. */
public interface UpdateCallback {
    void success(Object result);

    void error(String code, String message, Object details);
}
