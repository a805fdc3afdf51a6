/*
 * On each frame callback it invalidates the owner's 3D scene view so the view redraws.
 */
package com.welriria.apis;

import app.scene.FrameCallback;

public final class SceneFrameCallback implements FrameCallback {
    public final TrackMap3DFragment owner;

    public SceneFrameCallback(TrackMap3DFragment trackMap3DFragment) {
        this.owner = trackMap3DFragment;
    }
    @Override
    public final void onFrame() {
        this.owner.sceneView.invalidate();
    }
}
