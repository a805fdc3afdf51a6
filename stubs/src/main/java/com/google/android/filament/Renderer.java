package com.google.android.filament;

/** Stand-in for Filament's Renderer handle. */
public final class Renderer {
}
