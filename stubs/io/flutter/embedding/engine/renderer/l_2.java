package io.flutter.embedding.engine.renderer;

/** Plain stand-in for Flutter's renderer (renamed by the shrinker); nothing is drawn here. */
public final class l_2 {
}
