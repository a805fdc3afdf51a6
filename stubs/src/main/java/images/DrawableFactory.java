package images;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Stand-in for androidx.appcompat.content.res.AppCompatResources.getDrawable under the readable
 * name DrawableFactory.create.
 */
public final class DrawableFactory {
    private DrawableFactory() {
    }

    public static Drawable create(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
