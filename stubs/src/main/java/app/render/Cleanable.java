package app.render;

/** Stand-in for a Sceneform resource that frees what it holds when the renderer shuts down. */
public interface Cleanable {
    void clean();
}
