package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** Stand-in for Flutter's activity binding, holding the activity. */
public final class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    /**
     * Flutter's binding also gives lifecycle and result listeners.
     */
    public Activity getActivity() {
        return activity;
    }
}
