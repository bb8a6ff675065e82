package app.core;

import android.net.Uri;

import java.util.Collections;

public abstract class RtpSourceKt {
    public static P0.k_2 buildRtpDataSpec(int port) {
        // Reading this field makes sure N0.I_2 is initialized.
        String staticValue = N0.I_2.a;
        return new P0.k_2(Uri.parse("rtp://0.0.0.0:" + port), 1, null, Collections.EMPTY_MAP, 0L, -1L, null, 0);
    }
}
