package images;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for androidx.core.content.ContextCompat.getDrawable under the readable name
 * ImageLoader.loadDrawable.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
