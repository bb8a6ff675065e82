package T3;

/** Stand-in for the encoders library's encoder context (renamed by the shrinker). */
public interface e {
}
