package io.flutter.plugin.platform;

/** Plain stand-in for Flutter's platform views controller (renamed by the shrinker). */
public final class m_2 {
}
