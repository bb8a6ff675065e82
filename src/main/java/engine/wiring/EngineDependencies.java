/*
 * Groups what engine wiring needs: an Android Context, a settings bridge, a lifecycle handler, the
 * Flutter renderer and the platform views controller. Each field is final and is set only by the
 * constructor, with no null checks.
 */
package engine.wiring;

import settings.SettingsBridge;

import lifecycle.LifecycleHandler;

import android.content.Context;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;

public final class EngineDependencies {

    public final Context context;

    public final SettingsBridge bridge;

    public final LifecycleHandler lifecycle;

    public final FlutterRenderer renderer;

    public final PlatformViewsController platformViews;

    public EngineDependencies(Context context, SettingsBridge bridge, LifecycleHandler lifecycle, FlutterRenderer renderer, PlatformViewsController platformViews) {
        this.context = context;
        this.bridge = bridge;
        this.lifecycle = lifecycle;
        this.renderer = renderer;
        this.platformViews = platformViews;
    }
}
