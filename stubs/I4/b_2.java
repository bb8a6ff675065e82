package I4;

/** Stand-in for Flutter's plugin interface (renamed by the shrinker). */
public interface b_2 {
    void onAttachedToEngine(a_2 binding);

    void onDetachedFromEngine(a_2 binding);
}
