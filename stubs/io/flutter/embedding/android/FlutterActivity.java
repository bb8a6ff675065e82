package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for Flutter's activity: on create it makes the engine, has the app's plugin
 * registrant add its plugins and attaches them to this activity; on destroy it detaches them.
 */
public class FlutterActivity extends Activity {
    public FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine(this);
        try {
            // Found by name, as Flutter finds the registrant that it generates for the app.
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, engine);
        } catch (ReflectiveOperationException e) {
            // Flutter's activity only logs when the registrant is missing; this one throws.
            throw new IllegalStateException("No plugin registrant", e);
        }
        engine.attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        engine.destroy();
        super.onDestroy();
    }
}
