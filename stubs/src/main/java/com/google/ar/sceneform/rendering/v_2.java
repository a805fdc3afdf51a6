package com.google.ar.sceneform.rendering;

/** Stand-in for a Sceneform holder of a loaded {@link Texture} (shrunk name {@code v_2}). */
public final class v_2 {
    public Texture b;
}
