package lambdas;

import java.util.Locale;

/**
 * Maps a byte to its two lowercase hex digits.
 */
public final class HexByteMapper implements o5.l_2<Byte, CharSequence> {
    public final int variant;

    public HexByteMapper(int variant) {
        this.variant = variant;
    }

    @Override
    public CharSequence invoke(Byte value) {
        return String.format(Locale.ROOT, "%02x", value);
    }
}
