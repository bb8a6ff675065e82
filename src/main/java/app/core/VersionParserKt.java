/*
 * Parses strings of the form major.minor.patch with an optional -suffix into a Version, and
 * returns null for null, blank or non-matching input.
 */
package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import version.Version;

public abstract class VersionParserKt {
    public static Version parseVersion(String versionString) {
        if (versionString == null || StringsKt.isBlank(versionString)) {
            return null;
        }
        // All three numeric parts are required, and matches() needs the whole string. "1.2.3-beta"
        // gives 1, 2, 3 and "beta", while "1.2" or "v1.2.3" give null.
        Matcher matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(versionString);
        if (!matcher.matches()) {
            return null;
        }
        String majorText = matcher.group(1);
        if (majorText == null) {
            return null;
        }
        // A digit run too long for int makes parseInt throw NumberFormatException instead of
        // returning null.
        int major = Integer.parseInt(majorText);
        String minorText = matcher.group(2);
        if (minorText == null) {
            return null;
        }
        int minor = Integer.parseInt(minorText);
        String patchText = matcher.group(3);
        if (patchText == null) {
            return null;
        }
        int patch = Integer.parseInt(patchText);
        // A missing suffix becomes an empty description.
        String description = matcher.group(4) != null ? matcher.group(4) : "";
        Intrinsics.checkNotNullExpressionValue(description, "description");
        return new Version(major, minor, patch, description);
    }
}
