/*
 * On every layout change, builds a 16-value projection array whose sixth entry is 1 /
 * (5·height/width) of the scene view. For example, width 1000 and height 500 give 0.4, and a
 * square view gives 0.2, matching the first entry. The array goes to a fresh n9.a_2, whose
 * 16-element array is then handed to the scene.
 */
package com.welriria.apis;

import android.view.View;

public final class SceneLayoutListener implements View.OnLayoutChangeListener {
    public final TrackMap3DFragment owner;

    public SceneLayoutListener(TrackMap3DFragment trackMap3DFragment) {
        this.owner = trackMap3DFragment;
    }
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TrackMap3DFragment trackMap3DFragment = this.owner;
        float[] projection = {0.2f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f / (5.0f * trackMap3DFragment.sceneView.getHeight() / trackMap3DFragment.sceneView.getWidth()), 0.0f, 0.0f, 0.0f, 0.0f, -0.001f, 0.0f, 0.0f, 0.0f, -1.0f, 1.0f};
        n9.a_2 transform = new n9.a_2(0);
        float[] values = transform.a = new float[16];
        transform.f(projection);
        trackMap3DFragment.sceneView.getScene().f.F.f(values);
    }
}
