package com.google.ar.sceneform.rendering;

import java.util.ArrayList;

/**
 * Stand-in for Sceneform's PlaneVisualizer (shrunk name {@code x0_2}): its material binding
 * {@code n}, submeshes {@code k} and built renderable {@code h}.
 */
public final class x0_2 {
    public b1_2 n;
    public ArrayList k = new ArrayList();
    public a1_2 h;

    /** Rebuilds the plane's renderable with the current binding: its data version moves on. */
    public final void e() {
        if (h != null) {
            h.h.update();
        }
    }
}
