package q9;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import callbacks.IndexedCallback;

import java.util.ArrayList;

import work.data.ResponseCallback;

/**
 * Stand-in for Sceneform-ux's TransformationSystem (shrunk name {@code l_2}): the pointer tracker
 * ({@code responseCallback}), the recognizers that touches go to ({@code handlers}, the drag one
 * being {@code responseHandler}) and the selected node.
 */
public class l_2 {
    public final ResponseCallback responseCallback;
    public final f_2 responseHandler;
    public final ArrayList<f_2> handlers = new ArrayList<>();
    public final IndexedCallback selectionVisualizer;
    public k_2 selectedNode;

    public l_2(DisplayMetrics displayMetrics, IndexedCallback selectionVisualizer) {
        this.selectionVisualizer = selectionVisualizer;
        this.responseCallback = new ResponseCallback(displayMetrics);
        this.responseHandler = new f_2(responseCallback);
        // Only the drag recognizer is added; Sceneform-ux's TransformationSystem also creates
        // pinch and twist recognizers here.
        handlers.add(responseHandler);
    }

    /** Hands a touch to every recognizer. */
    public final void onTouch(MotionEvent event) {
        for (f_2 recognizer : new ArrayList<>(handlers)) {
            recognizer.onTouch(event);
        }
    }
}
