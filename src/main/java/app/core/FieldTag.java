/*
 * An immutable pair of a field's tag number and its Encoding; Schema keeps one for each registered
 * field.
 */
package app.core;

/**
 * A message field's tag number and encoding.
 */
public final class FieldTag {
    public final int tag;
    public final Encoding encoding;

    public FieldTag(int tag, Encoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
