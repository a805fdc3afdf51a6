package com.welriria.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.MapTouchListener;

import com.welriria.apis.BaseMapController;
import com.welriria.app.TappedApp;

import mapview.DoubleTapHandler;

public class MapView extends TouchImageView {
    // Lift map view. It draws an overlay through overlayDrawer on top of
    // the image and has helpers to map image points to the screen, to keep
    // a rectangle in view and to zoom to a point.

    public final float[] matrixValues = new float[9];
    public BaseMapController overlayDrawer;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchImageViewListener(new MapTouchListener(this));
        setOnDoubleTapListener(new DoubleTapHandler(this));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn after the image, so overlayDrawer must be set before the first
        // draw.
        overlayDrawer.onDelegateDraw(canvas);
    }

    public final PointF mapToScreen(float x, float y) {
        Matrix matrix = getImageMatrix();
        float[] values = matrixValues;
        matrix.getValues(values);
        // Uses only scale and translation, so this is valid as long as the image matrix has no
        // rotation or skew.
        return new PointF(
                x*values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X],
                y*values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y]);
    }

    public final void keepInView(RectF rect) {
        // This method scrolls the map until the given rectangle is visible.
        // If the zoom is below the minimum, it is raised to the minimum first.

        // The coordinates of rect are in drawable pixels.

        float dx = 0, dy = 0;
        Drawable image = getDrawable();
        float vpw = image.getIntrinsicWidth(), vph = image.getIntrinsicHeight();

        // The visible map area in drawable pixels:

        RectF zoomedRect = getZoomedRect();
        // getZoomedRect gives fractions of the image; these scale them to drawable pixels for
        // comparison with rect.
        zoomedRect.left *= vpw;
        zoomedRect.right *= vpw;
        zoomedRect.top *= vph;
        zoomedRect.bottom *= vph;

        if (!zoomedRect.contains(rect)) {
            PointF p = getScrollPosition();

            // The shift below is computed from the visible area captured before this zoom change.
            if (getCurrentZoom() < getMinZoom())
                setZoom(getMinZoom(), p.x, p.y, scaleType);

            // Only one side per axis is corrected; when rect is larger than the view, the left or
            // top edge wins.
            if (zoomedRect.left > rect.left)
                dx = zoomedRect.left - rect.left;
            else if (zoomedRect.right < rect.right)
                dx = zoomedRect.right - rect.right;

            if (zoomedRect.top > rect.top)
                dy = zoomedRect.top - rect.top;
            else if (zoomedRect.bottom < rect.bottom)
                dy = zoomedRect.bottom - rect.bottom;

            // Add a margin of 20 pixels around rect.

            if (dx != 0)
                dx += dx > 0 ? 20 : -20;

            if (dy != 0)
                dy += dy > 0 ? 20 : -20;

            // The scroll position is a fraction of the image, so pixel shifts are divided by the
            // image size.
            p.x -= dx/vpw;
            p.y -= dy/vph;
            setZoom(zoomScale, p.x, p.y, scaleType);
        }
    }

    public final void zoomToPoint(float x, float y) {
        Drawable image = getDrawable();
        float vpw = image.getIntrinsicWidth(), vph = image.getIntrinsicHeight();

        float x2 = x/vpw, y2 = y/vph;
        // Zoom is set to the screen density, and the point is passed as an image fraction.
        setZoom(1*TappedApp.density, x2, y2, scaleType);
    }
}
