package androidx.core.graphics.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

/**
 * Stand-in for androidx.core.graphics.drawable.IconCompat: an icon from a resource or a bitmap,
 * turned into a framework Icon for notifications and shortcuts. a(context, res) and
 * b(resources, package, res) make a resource icon; new IconCompat(1) with b set to a bitmap
 * makes a bitmap icon.
 */
public class IconCompat {
    static final int TYPE_BITMAP = 1;
    static final int TYPE_RESOURCE = 2;

    private final int type;
    /** The bitmap of a bitmap icon, or the package of a resource icon. */
    public Object b;
    private int resId;

    public IconCompat(int type) {
        this.type = type;
    }

    /** createWithResource(context, resId). */
    public static IconCompat a(Context context, int resId) {
        return b(context.getResources(), context.getPackageName(), resId);
    }

    /** createWithResource(resources, package, resId); an empty package means the app's own. */
    public static IconCompat b(Resources resources, String packageName, int resId) {
        IconCompat icon = new IconCompat(TYPE_RESOURCE);
        icon.b = packageName;
        icon.resId = resId;
        return icon;
    }

    public Icon toIcon(Context context) {
        if (type == TYPE_BITMAP) {
            return Icon.createWithBitmap((Bitmap) b);
        }
        String packageName = (String) b;
        if (packageName == null || packageName.isEmpty()) {
            packageName = context.getPackageName();
        }
        return Icon.createWithResource(packageName, resId);
    }
}
