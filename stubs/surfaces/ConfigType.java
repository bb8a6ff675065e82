/*
 * Stream format kinds.
 */
package surfaces;

/** Stand-in for CameraX's surface config type. */
public enum ConfigType {
    PRIV, YUV
}
