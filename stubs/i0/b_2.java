package i0;

/** Plain stand-in for a CameraX quirk value (renamed by the shrinker). */
public final class b_2 {
}
