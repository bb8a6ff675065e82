package M4;

/** Stand-in for Flutter's method call result (renamed by the shrinker). */
public interface o_2 {
    void a();

    void b(String code, String message, Object details);

    void c(Object result);
}
