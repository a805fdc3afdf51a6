package app.scene;

import com.google.ar.sceneform.Camera;
import com.google.ar.sceneform.TouchEventSystem;
import com.google.ar.sceneform.rendering.q_2;

import delegate.ViewDelegate;

import java.util.ArrayList;

import map.ModelBinding;

/**
 * Stand-in for Sceneform's Scene: the camera, the sunlight node, the attached nodes, the touch
 * system and the per-frame listener. It draws nothing.
 */
public final class ArScene {
    /** Holds the listener told of each frame. */
    public static final class FrameDispatcher {
        public FrameCallback updateListener;
    }

    public boolean loaded;
    public q_2 lightProbe;
    public final Camera cameraNode = new Camera();
    /** The same camera under the field name the projection code uses. */
    public final Camera f = cameraNode;
    public final SceneNode sceneNode = new SceneNode();
    public final TouchEventSystem httpRequest = new TouchEventSystem();
    public final FrameDispatcher frameDispatcher = new FrameDispatcher();
    public final ArrayList<SceneNode> nodes = new ArrayList<>();

    public ArScene() {
        cameraNode.onAttached();
        sceneNode.onAttached();
    }

    /** Takes the loaded light probe as the scene's environment light. */
    public final void onLoaded(q_2 probe) {
        this.lightProbe = probe;
        this.loaded = true;
    }

    /** Adds node to the scene; a node already in it stays once. */
    public final void attach(SceneNode node) {
        if (!nodes.contains(node)) {
            nodes.add(node);
            node.onAttached();
        }
    }

    /** Runs one frame: the update listener, then every controller of every attached node. */
    public final void dispatchFrame(long frameNanos) {
        if (frameDispatcher.updateListener != null) {
            frameDispatcher.updateListener.onFrame();
        }
        ViewDelegate frameTime = new ViewDelegate(frameNanos);
        for (SceneNode node : new ArrayList<>(nodes)) {
            for (ModelBinding binding : new ArrayList<>(node.children)) {
                binding.update(frameTime);
            }
        }
    }
}
