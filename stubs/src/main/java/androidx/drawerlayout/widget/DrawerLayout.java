package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import drawer.DrawerLayoutParams;

/**
 * Stand-in for androidx.drawerlayout.widget.DrawerLayout: content with drawers (children whose
 * gravity is left or right) that sit outside the view until opened. d(gravity) finds a drawer,
 * g(drawer) gives its lock mode (always unlocked, 0) and b(drawer) closes it; q notes that the
 * children's touches were cancelled for a peek.
 */
public class DrawerLayout extends FrameLayout {
    public boolean q;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** findDrawerWithGravity. */
    public View d(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childSide = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (childSide == side && (side == Gravity.LEFT || side == Gravity.RIGHT)) {
                return child;
            }
        }
        return null;
    }

    /** getDrawerLockMode. */
    public int g(View drawer) {
        // Always 0 (unlocked) in this stub, ignoring any lock mode; the library returns the mode
        // set for that drawer.
        return 0;
    }

    /** closeDrawer: slides it back out of view. */
    public void b(View drawer) {
        // Jumps shut at once, with none of the library's slide animation or drawer-listener
        // callbacks, and without its check that throws IllegalArgumentException when the view is
        // not a drawer.
        boolean left = (Gravity.getAbsoluteGravity(((LayoutParams) drawer.getLayoutParams()).gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        int target = left ? -drawer.getWidth() : getWidth();
        drawer.offsetLeftAndRight(target - drawer.getLeft());
        ((DrawerLayoutParams) drawer.getLayoutParams()).isPeeking = false;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == d(Gravity.LEFT)) {
                child.offsetLeftAndRight(-child.getWidth() - child.getLeft());
            } else if (child == d(Gravity.RIGHT)) {
                child.offsetLeftAndRight(getWidth() - child.getLeft());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DrawerLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new DrawerLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new DrawerLayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof DrawerLayoutParams;
    }
}
