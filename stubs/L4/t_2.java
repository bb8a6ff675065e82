package L4;

/** Stand-in for the engine's marker type (renamed by the shrinker) taken by ConfigSupplier's second constructor. */
public final class t_2 {
}
