package drawer;

import android.view.ViewGroup;

/** Stand-in for androidx.drawerlayout's child layout params: whether the drawer is peeking. */
public class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean isPeeking;

    public DrawerLayoutParams(int width, int height) {
        super(width, height);
    }
}
