package w;

/** Plain stand-in for Camera2's default value (renamed by the shrinker). */
public final class b0_2 {
}
