/*
 * Unit checks for small helpers that each work alone: version parsing, the UTF-8 continuation-byte
 * test, a config message formatter, an RTP data spec builder, a keyset builder's clone, and the
 * field configs that register their fields with Schema. Each test calls a static or a singleton
 * and asserts exact values, so a change in format or edge-case behaviour shows up as a plain
 * mismatch.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.google.crypto.tink.shaded.protobuf.y_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import keyset.SerializedKeyset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version parser, UTF-8 check, config message, RTP data spec, keyset builder and field encoders. */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {
    @Test
    public void parseVersionNeedsThreeParts() {
        // A suffix after a hyphen becomes description: "1.2.3-beta" gives 1, 2, 3 and "beta".
        var beta = VersionParserKt.parseVersion("1.2.3-beta");
        assertEquals("1 2 3 beta", beta.major + " " + beta.minor + " " + beta.patch + " " + beta.description);
        assertEquals("", VersionParserKt.parseVersion("1.2.3").description);
        // Two parts, a blank string and null all give null rather than an exception.
        assertNull(VersionParserKt.parseVersion("1.2"));
        assertNull(VersionParserKt.parseVersion(" "));
        assertNull(VersionParserKt.parseVersion(null));
        // 99999999999 exceeds the int maximum 2147483647, so a part that overflows throws instead
        // of returning null.
        assertThrows(NumberFormatException.class, () -> VersionParserKt.parseVersion("99999999999.2.3"));
    }

    @Test
    public void onlyContinuationBytesFail() {
        // Tries all 256 byte values, and the message names the failing value in hex.
        for (int b = 0; b < 256; b++) {
            // Only 0x80 through 0xBF, the 10xxxxxx continuation bytes, must give false; for
            // example 0x7F and 0xC0 give true and 0x80 gives false.
            assertEquals(Integer.toHexString(b), b < 0x80 || b > 0xBF, Utf8Kt.isNotContinuationByte((byte) b));
        }
    }

    @Test
    public void formatMessageNeedsAValue() {
        assertEquals("size value: 5", ConfigEntry.formatMessage("size", 5));
        // A null value is not printed as "null" but throws NullPointerException.
        assertThrows(NullPointerException.class, () -> ConfigEntry.formatMessage("size", null));
    }

    @Test
    public void rtpDataSpecReadsThePortFromTheStart() {
        var spec = RtpSourceKt.buildRtpDataSpec(5004);
        assertEquals(Uri.parse("rtp://0.0.0.0:5004"), spec.uri);
        // Packs six fields into one string: method 1, no body or headers, position 0, length -1
        // for unbounded, no key, no flags.
        assertEquals("1 true 0 -1 null 0", spec.httpMethod + " " + (spec.httpBody == null && spec.httpRequestHeaders.isEmpty()) + " "
                + spec.position + " " + spec.length + " " + spec.key + " " + spec.flags);
    }

    @Test
    public void keysetBuilderClonesItsKind() {
        y_2 defaultInstance = new y_2();
        SerializedKeyset builder = new SerializedKeyset(defaultInstance);
        // a() returns the very instance given to the constructor.
        assertSame(defaultInstance, builder.a());
        Object copy = builder.clone();
        assertNotSame(builder, copy);
        // The clone is a new object but shares the same instance rather than a copy of it.
        assertSame(defaultInstance, ((SerializedKeyset) copy).a());
    }

    @Test
    public void fieldConfigsRegisterTheirFieldsAndNeverEncode() throws Exception {
        String[] configs = {"ThreeFieldConfigA", "ThreeFieldConfigB", "ThreeFieldConfigC", "ThreeFieldConfigD", "ThreeFieldConfigE",
            "ThreeFieldConfigF", "FourFieldConfigA", "FourFieldConfigB", "SixFieldConfigA", "SixFieldConfigB", "SevenFieldConfig"};
        // The expected field count for each config at the same index, for example SevenFieldConfig
        // registers tags 1 through 7.
        int[] fields = {3, 3, 3, 3, 3, 3, 4, 4, 6, 6, 7};
        for (int i = 0; i < configs.length; i++) {
            // Registry size before loading, so only the entries added by this config's
            // initialisation are inspected.
            int before = Schema.registered().size();
            // Class.forName initialises the class, and reading INSTANCE is what triggers the
            // registrations counted below.
            var config = (com.google.firebase.encoders.ObjectEncoder) Class.forName("app.core." + configs[i]).getField("INSTANCE").get(null);
            List<Integer> tags = new ArrayList<>();
            for (Schema field : Schema.registered().subList(before, Schema.registered().size())) {
                assertEquals(Message.class, field.message);
                assertEquals(Encoding.DEFAULT, field.tag.encoding);
                tags.add(field.tag.tag);
            }
            List<Integer> expected = new ArrayList<>();
            for (int tag = 1; tag <= fields[i]; tag++) expected.add(tag);
            // Tags must run 1..n in registration order with no gaps or repeats, for example [1, 2,
            // 3] for a three-field config.
            assertEquals(configs[i], expected, tags);
            assertThrows(NullPointerException.class, () -> config.encode(null, null));
            // encode rejects a null object and a non-Message object; either way it throws before
            // writing anything.
            assertThrows(ClassCastException.class, () -> config.encode(Collections.emptyMap(), null));
        }
    }
}
