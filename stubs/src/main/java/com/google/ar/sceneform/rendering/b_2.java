package com.google.ar.sceneform.rendering;

/** Stand-in for Sceneform's CameraStream (shrunk name {@code b_2}); {@code i} is its material. */
public final class b_2 {
    public Material i;

    /** Sets the camera material. */
    public final void b(Material material) {
        this.i = material;
    }
}
