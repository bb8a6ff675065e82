/*
 * Holds an encoding and a bit depth; two profiles are equal only when both match.
 */
package ranges;

/** Stand-in for CameraX's dynamic range: an encoding and a bit depth. */
public final class RangeProfile {
    /** Standard dynamic range, 8 bits. */
    public static final RangeProfile DEFAULT = new RangeProfile("SDR", 8);

    public final String encoding;
    public final int bitDepth;

    public RangeProfile(String encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RangeProfile && encoding.equals(((RangeProfile) other).encoding) && bitDepth == ((RangeProfile) other).bitDepth;
    }

    @Override
    public int hashCode() {
        return encoding.hashCode() * 31 + bitDepth;
    }

    @Override
    public String toString() {
        return "DynamicRange@" + encoding + "/" + bitDepth + "bit";
    }
}
