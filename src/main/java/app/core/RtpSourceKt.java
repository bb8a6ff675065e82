package app.core;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;

public abstract class RtpSourceKt {
    public static DataSpec buildRtpDataSpec(int port) {
        // Reading this field makes sure N0.I_2 is initialized.
        String staticValue = N0.I_2.a;
        return new DataSpec(Uri.parse("rtp://0.0.0.0:" + port));
    }
}
