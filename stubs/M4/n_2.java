package M4;

/** Stand-in for Flutter's method call handler (renamed by the shrinker). */
public interface n_2 {
    void onMethodCall(m_2 call, o_2 result);
}
