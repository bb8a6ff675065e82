package ru.norvomex.updates;

import provider.ContentFileProvider;

/**
 * Adds nothing to ContentFileProvider; it exists only as a separate class.
 */
public final class UpdatesFileProvider extends ContentFileProvider {
}
