package com.google.ar.sceneform;

import app.scene.SceneNode;

/** Stand-in for Sceneform's scene camera: a node with a projection matrix {@code F}. */
public final class Camera extends SceneNode {
    public final n9.a_2 F = new n9.a_2(0);
}
