/*
 * Formats a byte as two lowercase hex digits with the root locale; a negative byte such as -1
 * prints as ff, with no sign.
 */
package lambdas;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * Maps a byte to its two lowercase hex digits.
 */
public final class HexByteMapper implements Function1<Byte, CharSequence> {
    public final int variant;

    public HexByteMapper(int variant) {
        this.variant = variant;
    }

    @Override
    public CharSequence invoke(Byte value) {
        return String.format(Locale.ROOT, "%02x", value);
    }
}
