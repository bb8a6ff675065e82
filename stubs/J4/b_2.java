package J4;

/** Stand-in for Flutter's activity binding interface (renamed by the shrinker). */
public interface b_2 {
}
