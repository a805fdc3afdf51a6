package delegate;

/** Stand-in for Sceneform's FrameTime: the time of the frame being dispatched. */
public final class ViewDelegate {
    public final long frameNanos;

    public ViewDelegate(long frameNanos) {
        this.frameNanos = frameNanos;
    }
}
