/*
 * Converts camera2 CaptureRequest keys to ConfigOptions and back. toCaptureOption stores the key
 * itself as the option token. toCaptureRequestMap walks a bundle and rebuilds a key-to-value map
 * from those tokens.
 */
package app.core;

import android.hardware.camera2.CaptureRequest;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import options.ConfigOption;
import options.OptionsBundle;

public abstract class CaptureRequestOptionsKt {
    public static final ConfigOption toCaptureOption(CaptureRequest.Key key) {
        Intrinsics.checkNotNullParameter(key, "<this>");
        // The option id is the key name behind a fixed prefix, and the value type is Object, so
        // any value type is accepted.
        String name = "camera2.captureRequest.option." + key.getName();
        return new ConfigOption(name, Object.class, key);
    }

    public static final LinkedHashMap toCaptureRequestMap(OptionsBundle optionsBundle) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (ConfigOption option : optionsBundle.listOptions()) {
            Object token = option.token;
            // Options whose token is not a CaptureRequest.Key are skipped, so other entries in the
            // same bundle never reach the map.
            CaptureRequest.Key key = token instanceof CaptureRequest.Key ? (CaptureRequest.Key) token : null;
            if (key == null) {
                continue;
            }
            Object value = optionsBundle.retrieveOption(option);
            // Null values are dropped, and entries keep the order given by listOptions.
            if (value == null) {
                continue;
            }
            linkedHashMap.put(key, value);
        }
        return linkedHashMap;
    }
}
