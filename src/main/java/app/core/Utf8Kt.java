/*
 * Tells UTF-8 continuation bytes (0x80–0xBF, signed -128..-65) apart from all other bytes.
 */
package app.core;

public abstract class Utf8Kt {
    public static final boolean isNotContinuationByte(byte b) {
        return b > -65;
    }
}
