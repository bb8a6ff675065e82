package M;

/** Stand-in for CameraX's surface config type (renamed by the shrinker). */
public enum L0_2 {
    PRIV, YUV
}
