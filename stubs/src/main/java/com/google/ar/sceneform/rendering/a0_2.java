package com.google.ar.sceneform.rendering;

/** Stand-in for Sceneform's engine wrapper (shrunk name {@code a0_2}); {@code b} is the Filament Engine. */
public final class a0_2 {
    public final Object b;

    public a0_2(Object engine) {
        this.b = engine;
    }
}
