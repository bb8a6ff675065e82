package o5;

/** Stand-in for Kotlin's function of two arguments (renamed by the shrinker). */
public interface p {
    Object g(Object first, Object second);
}
