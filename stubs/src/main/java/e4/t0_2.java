package e4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView.LayoutParams (obfuscated t0_2): the
 * margin layout params of a RecyclerView's rows.
 */
public class t0_2 extends ViewGroup.MarginLayoutParams {
    public t0_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public t0_2(int width, int height) {
        super(width, height);
    }

    public t0_2(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public t0_2(ViewGroup.LayoutParams source) {
        super(source);
    }
}
