package com.google.android.filament;

/** Stand-in for Filament's IndirectLight (image-based environment light) handle. */
public final class IndirectLight {
}
