/*
 * Paints a large image as a grid of square tile bitmaps that are fetched by name through a
 * BitmapCache. draw widens the canvas clip to tile boundaries, then walks the rows and columns of
 * tiles that fall inside both the clip and the image's maximum size. Each tile name is the prefix
 * plus a one-based index derived from its position. All fields are public and must be set before
 * the first draw, including clipRect, which draw reuses as scratch space.
 */
package mapview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/** Draws a large image from numbered tile bitmaps found in resources. */

public final class TileDrawable extends BitmapDrawable {

  public double scale;
  public float maxWidth;
  public float maxHeight;
  public float tileSize;
  public String tilePrefix;
  public Rect clipRect;
  public BitmapCache tileCache;
  public Resources resources;

  @Override
  public final void draw(Canvas canvas) {
    Rect clip = this.clipRect;
    canvas.getClipBounds(clip);
    float clipTop = clip.top;
    float clipLeft = clip.left;
    float tileSize = this.tileSize;
    // Snaps the clip's top-left corner down to the tile grid. With tileSize 256, a top of 130
    // becomes 0 and a left of 600 becomes 512.
    clip.top = (int) (clipTop - (clipTop % tileSize));
    clip.left = (int) (clipLeft - (clipLeft % tileSize));
    try {
      for (float y = clip.top; y < clip.bottom && y < maxHeight; y += tileSize) {
        for (float x = clip.left; x < clip.right && x < maxWidth; x += tileSize) {
          // The index is 1 + x/tileSize + y·scale/tileSize, truncated to int. With tileSize 256,
          // scale 4, x = 512 and y = 256, that is 1 + 2 + 4 = 7, giving prefix + "07". %02d pads
          // only to two digits, so index 100 prints as "100".
          String name = String.format("%s%02d", tilePrefix,
             1 + (int) (x / tileSize + y * scale / tileSize));
          // Any exception or OutOfMemoryError while fetching or drawing stops the remaining tiles
          // for this pass and is printed.
          canvas.drawBitmap(tileCache.get(name), x, y, null);
        }
      }
    } catch (OutOfMemoryError | Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final int getIntrinsicWidth() {
    // The float maximum dimensions are truncated toward zero to get the intrinsic size.
    return (int) maxWidth;
  }

  @Override
  public final int getIntrinsicHeight() {
    return (int) maxHeight;
  }
}
