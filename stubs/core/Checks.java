package core;

/** Stand-in for CameraX's precondition check. */
public final class Checks {
    private Checks() {
    }

    public static void require(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }
}
