package callbacks;

/**
 * Stand-in for the Sceneform-ux selection visualizer handed to the transformation system (shrunk
 * into a merged callback class; {@code mode} picks the role). It marks the selected node and draws
 * nothing.
 */
public final class IndexedCallback {
    public final int mode;
    public Object selectedNode;

    public IndexedCallback(int mode) {
        this.mode = mode;
    }
}
