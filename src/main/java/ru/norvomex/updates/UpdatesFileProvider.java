package ru.norvomex.updates;

import androidx.core.content.FileProvider;

/**
 * Adds nothing to FileProvider; it exists only as a separate class.
 */
public final class UpdatesFileProvider extends FileProvider {
}
