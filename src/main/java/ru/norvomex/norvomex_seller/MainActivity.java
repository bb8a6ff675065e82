package ru.norvomex.norvomex_seller;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Главная Activity приложения.
 */
public final class MainActivity extends FlutterActivity {

    /**
     * Nothing is set by default; the activity takes all its behaviour from FlutterActivity.
     */
    public static final int DEFAULT_FLAGS = 0;
}
