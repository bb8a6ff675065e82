/*
 * Adds one ZalsaFenPlugin to the engine when called, and ChannelTest reads the engine's first
 * plugin as that instance.
 */
package io.flutter.plugins;

import app.zalsafen.ZalsaFenPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin registrant, which the engine calls on start.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine) {
        engine.add(new ZalsaFenPlugin());
    }
}
