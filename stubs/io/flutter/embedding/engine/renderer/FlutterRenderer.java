package io.flutter.embedding.engine.renderer;

/** Plain stand-in for Flutter's renderer; nothing is drawn here. */
public final class FlutterRenderer {
}
