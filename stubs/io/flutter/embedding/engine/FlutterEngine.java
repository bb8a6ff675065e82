package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import engine.wiring.EngineDependencies;

import host.BinaryMessenger;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flutter's engine: the messenger, the binding handed to plugins and the plugins
 * that the app's registrant adds. It runs no Dart code; the Dart side calls through the messenger.
 */
public final class FlutterEngine {
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final FlutterPlugin.FlutterPluginBinding binding;
    public final EngineDependencies dependencies;
    public final List<FlutterPlugin> plugins = new ArrayList<>();

    public FlutterEngine(Context context) {
        Context application = context.getApplicationContext();
        binding = new FlutterPlugin.FlutterPluginBinding(application, messenger);
        dependencies = new EngineDependencies(application, new settings.SettingsBridge(), new lifecycle.LifecycleHandler(),
                new FlutterRenderer(), new PlatformViewsController());
    }

    /**
     * Unlike Flutter's registry, a duplicate plugin class is added again here. A plugin added
     * after attachToActivity is also not attached to the activity.
     */
    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void attachToActivity(Activity activity) {
        ActivityPluginBinding activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    /** Detaches every plugin from the activity and the engine, in reverse order. */
    public void destroy() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            FlutterPlugin plugin = plugins.get(i);
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
