package com.google.ar.sceneform.rendering;

import app.scene.SceneNode;

/**
 * Stand-in for Sceneform's RenderableInstance (shrunk name {@code e1_2}): a renderable {@code b}
 * placed by its node's world transform.
 */
public final class e1_2 {
    public final SceneNode node;
    public final a1_2 b;
    public n9.a_2 worldTransform;
    public boolean destroyed;

    public e1_2(SceneNode node, a1_2 renderable) {
        this.node = node;
        this.b = renderable;
    }

    /** Sets the world transform the renderable is placed by. */
    public final void a(n9.a_2 transform) {
        n9.a_2 copy = new n9.a_2(0);
        copy.f(transform.a);
        this.worldTransform = copy;
    }

    /** Destroys the instance; it is not placed again. */
    public final void b() {
        this.destroyed = true;
        this.worldTransform = null;
    }
}
