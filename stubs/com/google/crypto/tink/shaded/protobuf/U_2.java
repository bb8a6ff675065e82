package com.google.crypto.tink.shaded.protobuf;

/** Stand-in for the shaded protobuf's message-or-builder (renamed by the shrinker): its default instance. */
public interface U_2 {
    y_2 a();
}
