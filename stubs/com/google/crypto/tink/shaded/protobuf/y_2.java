package com.google.crypto.tink.shaded.protobuf;

/** Stand-in for the shaded protobuf's lite message (renamed by the shrinker). */
public class y_2 {
}
