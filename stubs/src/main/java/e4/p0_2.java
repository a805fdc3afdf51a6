package e4;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView.ItemDecoration (obfuscated p0_2): h is
 * onDraw, called with the list's canvas before its rows are drawn.
 */
public abstract class p0_2 {
    /** onDraw. */
    public void h(Canvas canvas, RecyclerView parent) {
    }
}
