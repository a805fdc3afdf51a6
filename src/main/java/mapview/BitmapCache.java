/*
 * Keeps decoded tile bitmaps in an LruCache keyed by resource name. Capacity and entry sizes are
 * both counted in kilobytes. On a miss, LruCache calls create, which looks up a drawable with that
 * name in the app's package through the owning TileDrawable's Resources and decodes it.
 */
package mapview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Caches tile bitmaps loaded from drawable resources by name, sized in kilobytes.
 */
public final class BitmapCache extends LruCache<String, Bitmap> {

  public final TileDrawable drawable;
  public final Context context;

  public BitmapCache(TileDrawable drawable, int size, Context context) {
    super(size);
    this.drawable = drawable;
    this.context = context;
  }

  /**
   * Integer division means a bitmap under 1024 bytes counts as 0 KB. A 256×256 ARGB_8888 tile
   * (262144 bytes) counts as 256.
   */
  @Override
  public final int sizeOf(String key, Bitmap value) {
    return value.getByteCount() / 1024;
  }

  @Override
  public final Bitmap create(String string) {
    TileDrawable drawable = this.drawable;
    Resources resources = drawable.resources;
    // getIdentifier returns 0 when the package has no drawable by this name.
    int id = drawable.resources.getIdentifier(string, "drawable", context.getPackageName());
    return BitmapFactory.decodeResource(resources, id, null);
  }
}
