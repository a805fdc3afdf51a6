package com.google.ar.sceneform.rendering;

import app.render.Cleanable;

/**
 * Stand-in for Sceneform's ModelRenderable (shrunk name {@code u0_2}): holds the loaded model's
 * bytes; nothing is drawn.
 */
public class u0_2 extends a1_2 implements Cleanable {
    public byte[] data;

    public u0_2(byte[] data) {
        this.data = data;
        h.update();
        k1_2.b().a.add(this);
    }

    /** builder(). */
    public static z0_2 b() {
        return new z0_2();
    }

    @Override
    public final void clean() {
        this.data = null;
    }
}
