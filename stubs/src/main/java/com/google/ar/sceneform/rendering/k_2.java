package com.google.ar.sceneform.rendering;

/** Stand-in for Sceneform's Light (shrunk name {@code k_2}), built from a {@link j_2}. */
public final class k_2 {
    public final boolean castShadows;

    public k_2(j_2 builder) {
        this.castShadows = builder.b;
    }
}
