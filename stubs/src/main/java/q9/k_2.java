package q9;

import app.scene.SceneNode;

import map.ModelBinding;
import map.ShadowParams;

/**
 * Stand-in for Sceneform-ux's TransformableNode (shrunk name {@code k_2}): a node that the
 * transformation system can select, with its scale limits ({@code shadowParams}) and its move
 * controller ({@code modelBinding}).
 */
public class k_2 extends SceneNode {
    public final l_2 system;
    public final ShadowParams shadowParams = new ShadowParams();
    public final ModelBinding modelBinding;

    public k_2(l_2 system) {
        this.system = system;
        this.modelBinding = new ModelBinding(this);
    }

    /** select(): makes this the system's selected node. */
    public final void start() {
        // Sceneform-ux's select() goes through the system, deselects the old node first and
        // returns whether it worked; here both fields are simply set.
        system.selectedNode = this;
        system.selectionVisualizer.selectedNode = this;
    }

    /** isSelected(). */
    public final boolean u() {
        return system.selectedNode == this;
    }

    /** setLocalPosition(). */
    public final void r(n9.c_2 localPosition) {
        setPosition(localPosition);
    }

    /** setLocalRotation(). */
    public final void s(n9.b_2 localRotation) {
        setRotation(localRotation);
    }
}
