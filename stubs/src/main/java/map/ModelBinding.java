package map;

import app.scene.SceneNode;

import delegate.ViewDelegate;

/**
 * Stand-in for a Sceneform-ux transformation controller's node binding: registered with its node,
 * activated when the node is attached while enabled, told of each frame.
 */
public class ModelBinding {
    public final SceneNode node;
    public boolean enabled = true;
    public boolean active;

    public ModelBinding(SceneNode node) {
        this.node = node;
        node.children.add(this);
    }

    /** Applies the enabled flag: an enabled binding on an attached node becomes active. */
    public void start() {
        boolean wasActive = active;
        active = enabled && node.attached;
        if (active && !wasActive) {
            onActivated();
        }
    }

    /** Hook run when the binding becomes active. */
    protected void onActivated() {
    }

    /** Called once per frame while the node is in the scene. */
    public void update(ViewDelegate frameTime) {
    }
}
