package app.scene;

import com.google.ar.sceneform.rendering.e1_2;
import com.google.ar.sceneform.rendering.k_2;

import java.util.ArrayList;

import map.ModelBinding;

/**
 * Stand-in for Sceneform's Node: holds the transform (position, rotation, scale), the bound
 * renderable instance and the controllers told of its life; it draws nothing.
 */
public class SceneNode {
    public boolean attached;
    public e1_2 renderable;
    /** The renderable data version last pushed to the renderable instance. */
    public int version;
    /** The controllers (lifecycle listeners) of this node, told of activation and of each frame. */
    public final ArrayList<ModelBinding> children = new ArrayList<>();
    public n9.c_2 position = new n9.c_2();
    public n9.b_2 rotation = new n9.b_2(0.0f, n9.c_2.n());
    public n9.c_2 scale = n9.c_2.f();
    /** The world transform, computed once the node is attached. */
    public n9.a_2 frame;
    public FrameCallback frameCallback;
    public Object pendingDrag;
    public k_2 light;

    /** Recomputes the world transform from position, rotation and scale. */
    public final n9.a_2 computeFrame() {
        this.frame = n9.a_2.fromTransform(position, rotation, scale);
        return this.frame;
    }

    /** Hands the current world transform to the renderable instance, if any. */
    public final void refresh() {
        if (attached && renderable != null) {
            renderable.a(computeFrame());
        }
    }

    public final void setPosition(n9.c_2 newPosition) {
        this.position = new n9.c_2(newPosition);
        refresh();
    }

    public final void setRotation(n9.b_2 newRotation) {
        this.rotation = newRotation;
        refresh();
    }

    public final void setScale(n9.c_2 newScale) {
        this.scale = new n9.c_2(newScale);
        refresh();
    }

    /** Sets the light this node carries. */
    public final void addLight(k_2 newLight) {
        this.light = newLight;
    }

    /** Called by the scene when the node joins it: computes the transform, activates controllers. */
    public void onAttached() {
        this.attached = true;
        computeFrame();
        refresh();
        for (ModelBinding binding : new ArrayList<>(children)) {
            binding.start();
        }
    }
}
