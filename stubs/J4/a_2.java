package J4;

/** Stand-in for Flutter's activity-aware plugin interface (renamed by the shrinker). */
public interface a_2 {
    void onAttachedToActivity(b_2 binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(b_2 binding);

    void onDetachedFromActivity();
}
