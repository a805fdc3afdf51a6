package com.google.ar.sceneform.rendering;

/** Stand-in for Sceneform's Light.Builder (shrunk name {@code j_2}); {@code b}: casts shadows. */
public final class j_2 {
    public boolean b = true;
}
