package T3;

/** Stand-in for the encoders library's object encoder (renamed by the shrinker). */
public interface d_2 {
    void encode(Object value, Object context);
}
