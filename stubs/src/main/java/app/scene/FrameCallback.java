package app.scene;

/** Stand-in for Sceneform's Scene.OnUpdateListener: told once per rendered frame. */
public interface FrameCallback {
    void onFrame();
}
