package host;

import android.app.Activity;
import android.content.Context;

import engine.wiring.EngineDependencies;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flutter's engine: the messenger, the binding handed to plugins and the plugins
 * that the app's registrant adds. It runs no Dart code; the Dart side calls through the messenger.
 */
public final class FlutterEngine {
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final I4.a_2 binding;
    public final EngineDependencies dependencies;
    public final List<I4.b_2> plugins = new ArrayList<>();

    public FlutterEngine(Context context) {
        Context application = context.getApplicationContext();
        binding = new I4.a_2(application, messenger);
        dependencies = new EngineDependencies(application, new settings.SettingsBridge(), new lifecycle.LifecycleHandler(),
                new io.flutter.embedding.engine.renderer.l_2(), new io.flutter.plugin.platform.m_2());
    }

    public void add(I4.b_2 plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void attachToActivity(Activity activity) {
        C4.d_2 activityBinding = new C4.d_2(activity);
        for (I4.b_2 plugin : plugins) {
            if (plugin instanceof J4.a_2) {
                ((J4.a_2) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    /** Detaches every plugin from the activity and the engine, in reverse order. */
    public void destroy() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            I4.b_2 plugin = plugins.get(i);
            if (plugin instanceof J4.a_2) {
                ((J4.a_2) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
