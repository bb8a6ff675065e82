package io.flutter.plugin.platform;

/** Plain stand-in for Flutter's platform views controller. */
public final class PlatformViewsController {
}
