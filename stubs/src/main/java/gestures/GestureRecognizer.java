package gestures;

import work.data.ResponseCallback;

/** Stand-in for Sceneform-ux's BaseGesture under the readable name the app's gestures extend. */
public abstract class GestureRecognizer extends q9.a_2 {
    protected GestureRecognizer(ResponseCallback tracker) {
        super(tracker);
    }
}
