package settings;

/** Plain stand-in for a part of Flutter's engine that the engine wiring holds; the stand-in engine needs nothing of it. */
public final class SettingsBridge {
}
