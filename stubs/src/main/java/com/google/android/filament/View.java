package com.google.android.filament;

/** Stand-in for Filament's View handle. */
public final class View {
}
