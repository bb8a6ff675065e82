package o5;

/** Stand-in for Kotlin's function of no argument (renamed by the shrinker). */
public interface a_2 {
    Object b();
}
