package androidx.camera.core.internal.compat.quirk;

/** Stand-in for CameraX's backported fix quirk; a holds its instance. */
public final class BackportedFixQuirk {
    public static final BackportedFixQuirk a = new BackportedFixQuirk();
}
