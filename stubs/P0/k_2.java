package P0;

import android.net.Uri;

import java.util.Map;

/** Stand-in for the media library's data spec (renamed by the shrinker): what to read and how. */
public final class k_2 {
    public final Uri uri;
    public final int httpMethod;
    public final byte[] body;
    public final Map headers;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    public k_2(Uri uri, int httpMethod, byte[] body, Map headers, long position, long length, String key, int flags) {
        this.uri = uri;
        this.httpMethod = httpMethod;
        this.body = body;
        this.headers = headers;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }
}
