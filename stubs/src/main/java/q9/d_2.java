package q9;

import map.ModelBinding;

/**
 * Stand-in for Sceneform-ux's BaseTransformationController (shrunk name {@code d_2}): listens to a
 * recognizer and, while active, takes a starting gesture its node accepts ({@link #a}), then hands
 * on each change ({@link #d}) and the end ({@link #e}).
 */
public abstract class d_2 extends ModelBinding {
    public final k_2 transformableNode;
    public a_2 activeGesture;

    protected d_2(k_2 node, f_2 recognizer) {
        super(node);
        this.transformableNode = node;
        recognizer.listeners.add(this);
    }

    /** Whether this controller may take the gesture. */
    public abstract boolean a(a_2 gesture);

    /** The gesture moved on. */
    public abstract void d(a_2 gesture);

    /** The gesture ended. */
    public abstract void e(a_2 gesture);

    /** Runs when the controller becomes active: by default {@link #g}. */
    public void c() {
        g();
    }

    /** The base activation step: drops any gesture left from before. */
    public final void g() {
        activeGesture = null;
    }

    @Override
    protected final void onActivated() {
        c();
    }

    final void startGesture(a_2 gesture) {
        if (active && activeGesture == null && gesture.listener == null && a(gesture)) {
            activeGesture = gesture;
            gesture.listener = this;
        }
    }

    final void endGesture(a_2 gesture) {
        e(gesture);
        activeGesture = null;
    }
}
