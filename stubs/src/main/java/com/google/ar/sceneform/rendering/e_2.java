package com.google.ar.sceneform.rendering;

/** Stand-in for Sceneform's Color (shrunk name {@code e_2}), from a packed ARGB int. */
public final class e_2 {
    public final float r;
    public final float g;
    public final float b;
    public final float a;

    public e_2(int argb) {
        this.a = ((argb >>> 24) & 0xFF) / 255.0f;
        this.r = ((argb >> 16) & 0xFF) / 255.0f;
        this.g = ((argb >> 8) & 0xFF) / 255.0f;
        this.b = (argb & 0xFF) / 255.0f;
    }
}
