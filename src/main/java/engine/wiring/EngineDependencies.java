package engine.wiring;

import settings.SettingsBridge;

import lifecycle.LifecycleHandler;

import android.content.Context;

import io.flutter.embedding.engine.renderer.l_2;
import io.flutter.plugin.platform.m_2;

public final class EngineDependencies {

    public final Context context;

    public final SettingsBridge bridge;

    public final LifecycleHandler lifecycle;

    public final l_2 renderer;

    public final m_2 platformViews;

    public EngineDependencies(Context context, SettingsBridge bridge, LifecycleHandler lifecycle, l_2 renderer, m_2 platformViews) {
        this.context = context;
        this.bridge = bridge;
        this.lifecycle = lifecycle;
        this.renderer = renderer;
        this.platformViews = platformViews;
    }
}
