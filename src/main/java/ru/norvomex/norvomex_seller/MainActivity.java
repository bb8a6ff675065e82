package ru.norvomex.norvomex_seller;

import host.HostActivity;

/**
 * Главная Activity приложения.
 */
public final class MainActivity extends HostActivity {

    /**
     * Nothing is set by default; the activity takes all its behaviour from HostActivity.
     */
    public static final int DEFAULT_FLAGS = 0;
}
