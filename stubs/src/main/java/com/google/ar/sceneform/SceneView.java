package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.scene.ArScene;

import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.rendering.j1_2;

/**
 * Stand-in for Sceneform's SceneView: holds the scene and its renderer {@code a}, hands touches to
 * the scene and, while resumed, runs the scene's frame about 60 times a second. It draws nothing.
 */
public class SceneView extends SurfaceView implements Runnable {
    private static final long FRAME_MILLIS = 16L;

    public j1_2 a;
    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    private final ArScene scene = new ArScene();
    private boolean resumed;

    public SceneView(Context context) {
        super(context);
        this.a = new j1_2(this);
    }

    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.a = new j1_2(this);
    }

    public ArScene getScene() {
        return scene;
    }

    public j1_2 getRenderer() {
        return a;
    }

    /** pause(): frames stop. */
    public void b() {
        resumed = false;
        frameHandler.removeCallbacks(this);
    }

    /** resume(): frames run again. */
    public void c() throws CameraNotAvailableException {
        if (!resumed) {
            resumed = true;
            frameHandler.postDelayed(this, FRAME_MILLIS);
        }
    }

    @Override
    public void run() {
        if (!resumed || a == null) {
            return;
        }
        scene.dispatchFrame(System.nanoTime());
        // Frames here are timed by a fixed 16 ms delay on the main looper; Sceneform's SceneView
        // paces frames with Choreographer and renders each one.
        frameHandler.postDelayed(this, FRAME_MILLIS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        scene.httpRequest.onTouchEvent(motionEvent);
        return true;
    }
}
