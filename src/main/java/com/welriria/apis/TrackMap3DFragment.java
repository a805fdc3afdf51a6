/*
 * Renders a saved ski log on the resort's 3D glTF map. onCreate draws the log's enabled tracks and
 * the lift lines onto the base terrain bitmap, then writes it as TerrainBase.jpg into cacheDir.
 * onCreateView loads 3D-Map.gltf from the same directory into a SceneView and attaches frame and
 * layout callbacks. The remaining lifecycle methods pause, resume and release the scene view's
 * renderer. cacheDir must be set before onCreate runs, since both files resolve against it.
 */
package com.welriria.apis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.filament.Engine;
import com.google.android.filament.IndirectLight;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.SceneView;
import com.google.ar.sceneform.rendering.EngineInstance;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.Coordinates;
import app.lifts.GridTransform;
import app.lifts.LiftStatusManager;
import app.lifts.PreferenceStore;
import app.lifts.TrackManager;
import app.loader.ResourceLoader;
import app.main.BaseMainActivity;
import app.render.Cleanable;
import app.scene.ArScene;
import app.scene.ResultMapper;
import app.scene.SceneCallback;
import app.common.BarsVisibilityListener;
import mapview.GeoPosition;
import mapview.LocationSnapshot;
import model.BinaryData;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TrackMap3DFragment extends Fragment implements BarsVisibilityListener {
    public static File cacheDir = null;
    public static boolean hasCachedMap = false;
    public Bundle arguments;
    public BaseMainActivity host;
    public JsonObject mapConfig;
    public Uri modelUri;
    public SceneView sceneView;

    @Override
    public final void showBars(boolean z) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.arguments = getArguments();
        this.host = (BaseMainActivity) getActivity();
        // Only the first entry of the glTFMaps config is used, and its baseName and grid transform
        // drive all the drawing below.
        this.mapConfig = (JsonObject) ((JsonArray) TappedApp.resortState.config.getValue("glTFMaps")).get(0);
        this.modelUri = Uri.fromFile(new File(cacheDir, "3D-Map.gltf"));
        TrackManager instance = TrackManager.instance;
        // The log to draw is named by the "logName" fragment argument.
        JsonObject cachedLog = instance.getCachedLog(this.arguments.getString("logName"));
        JsonArray logRuns = (JsonArray) cachedLog.getValue("logRuns");
        ArrayList logPoints = ((JsonArray) cachedLog.getValue("logPoints")).items;
        Path path = new Path();
        GridTransform gridTransform = TappedApp.resortState.buildGridTransform(this.mapConfig);
        GeoPosition geoPosition = new GeoPosition();
        Iterator it = logRuns.items.iterator();
        while (it.hasNext()) {
            JsonObject run = (JsonObject) it.next();
            if (run.getBoolean("trackEnabled")) {
                // trackStartPoint and trackEndPoint are inclusive indices into logPoints.
                int pointIndex = (int) ((NumberValue) run.getValue("trackStartPoint")).longValue;
                int endIndex = (int) ((NumberValue) run.getValue("trackEndPoint")).longValue;
                int drawnPoints = 0;
                while (pointIndex <= endIndex) {
                    geoPosition.loadFrom((BinaryData) logPoints.get(pointIndex));
                    PointF screenPoint = TappedApp.resortState.toScreenPoint(geoPosition.location, gridTransform);
                    // Points with x or y at or below zero are skipped, and drawnPoints counts only
                    // drawn points. For example, with points 10 to 12 where point 10 is off the
                    // map, point 11 gets the circle and moveTo, and point 12 gets a lineTo.
                    if (screenPoint.x > 0.0f && screenPoint.y > 0.0f) {
                        int nextCount = drawnPoints + 1;
                        if (drawnPoints == 0) {
                            // Mark the start of each track with a circle.
                            path.addCircle(screenPoint.x, screenPoint.y, 6.6666665f, Path.Direction.CW);
                            // After the circle, the pen moves to its centre so the track line
                            // starts at the point itself.
                            path.moveTo(screenPoint.x, screenPoint.y);
                        } else {
                            path.lineTo(screenPoint.x, screenPoint.y);
                        }
                        drawnPoints = nextCount;
                    }
                    pointIndex++;
                }
            }
        }
        // The decoded bitmap is made mutable so the Canvas below can draw on it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        int resId = 0;
        // The summer texture is tried first in summer, and the winter texture is used when that
        // lookup returns 0 or when it is not summer.
        if (TappedApp.resortState.summer) {
            resId = TappedApp.getResourceIdByName(this.mapConfig.getString("baseName") + "summer");
        }
        if (resId == 0) {
            resId = TappedApp.getResourceIdByName(this.mapConfig.getString("baseName") + "winter");
        }
        Bitmap baseBitmap = BitmapFactory.decodeResource(TappedApp.appContext.getResources(), resId, options);
        Canvas canvas = new Canvas(baseBitmap);
        // Every later draw on this canvas is flipped vertically about the bitmap centre.
        canvas.scale(1.0f, -1.0f, ((float) canvas.getWidth()) / 2.0f, ((float) canvas.getHeight()) / 2.0f);
        // The track overlay comes from renderTrackBitmap using the path built above, and the path
        // is then reset and reused for lift lines.
        canvas.drawBitmap(instance.renderTrackBitmap(cachedLog, -1, path), 0.0f, 0.0f, null);
        path.reset();
        Iterator liftIterator = LiftStatusManager.getInstance().lifts.items.iterator();
        while (liftIterator.hasNext()) {
            JsonObject lift = (JsonObject) liftIterator.next();
            // Only lifts with a topPoint are drawn, each as its own base-to-top segment.
            if (lift.map.containsKey("topPoint")) {
                Coordinates basePoint = (Coordinates) lift.getValue("basePoint");
                Coordinates topPoint = (Coordinates) lift.getValue("topPoint");
                LocationSnapshot location = new LocationSnapshot();
                location.latitude = basePoint.latitude;
                location.longitude = basePoint.longitude;
                PointF baseScreenPoint = TappedApp.resortState.toScreenPoint(location, gridTransform);
                path.moveTo(baseScreenPoint.x, baseScreenPoint.y);
                location.latitude = topPoint.latitude;
                location.longitude = topPoint.longitude;
                PointF topScreenPoint = TappedApp.resortState.toScreenPoint(location, gridTransform);
                path.lineTo(topScreenPoint.x, topScreenPoint.y);
            }
        }
        // Flag 1 is ANTI_ALIAS_FLAG. Lines are red when the showTrackSpeed preference is on and
        // yellow otherwise, and they are 1.25 × density pixels wide.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (PreferenceStore.getBoolean("showTrackSpeed")) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(Color.YELLOW);
        }
        paint.setStrokeWidth(1.25f * TappedApp.density);
        // quickReject skips the draw when the path cannot touch the clip, e.g. when no lift has a
        // topPoint.
        if (!canvas.quickReject(path, Canvas.EdgeType.AA)) {
            canvas.drawPath(path, paint);
        }
        try {
            // The texture is written at JPEG quality 100. A failure is only printed, and the
            // fragment carries on.
            File file = new File(cacheDir, "TerrainBase.jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            baseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragview_gltf, viewGroup, false);
        this.sceneView = (SceneView) view.findViewById(R.id.scene_view);
        com.google.ar.sceneform.rendering.z0_2 builder = com.google.ar.sceneform.rendering.u0_2.b();
        BaseMainActivity host = this.host;
        Uri modelUri = this.modelUri;
        builder.c = modelUri;
        builder.b = host;
        builder.a = modelUri;
        HashMap headers = new HashMap<>();
        // The input stream creator gets a Cache-Control max-stale header.
        headers.put("Cache-Control", "max-stale=" + com.google.ar.sceneform.rendering.a1_2.i);
        builder.d = ResourceLoader.createInputStreamCreator(host, builder.c, headers);
        builder.f = true;
        // A loaded model goes to SceneCallback, and a failure goes to ResultMapper.
        builder.a().thenAccept(new SceneCallback(this, 5)).exceptionally(new ResultMapper(7));
        this.sceneView.getRenderer().a(new com.google.ar.sceneform.rendering.e_2(-3355444));
        ArScene scene = this.sceneView.getScene();
        // Per-frame updates go to SceneFrameCallback, and size changes of the scene view go to
        // SceneLayoutListener.
        scene.frameDispatcher.updateListener = new SceneFrameCallback(this);
        this.sceneView.addOnLayoutChangeListener(new SceneLayoutListener(this));
        return view;
    }

    @Override
    public final void onDestroy() {
        SceneView sceneView = this.sceneView;
        com.google.ar.sceneform.rendering.j1_2 renderer = sceneView.a;
        // Filament resources are released only while a renderer exists, and clearing the reference
        // afterwards makes a second pass do nothing.
        if (renderer != null) {
            renderer.r.detach();
            com.google.ar.sceneform.rendering.a0_2 engine = EngineInstance.a();
            IndirectLight indirectLight = renderer.m;
            if (indirectLight != null) {
                ((Engine) engine.b).destroyIndirectLight(indirectLight);
            }
            ((Engine) engine.b).destroyRenderer(renderer.j);
            ((Engine) engine.b).destroyView(renderer.h);
            // Every registered Cleanable is cleaned once the Filament objects are destroyed.
            for (Cleanable cleanable : (ArrayList<Cleanable>) com.google.ar.sceneform.rendering.k1_2.b().a) {
                cleanable.clean();
            }
            sceneView.a = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        this.sceneView.b();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            this.sceneView.c();
        } catch (CameraNotAvailableException e) {
            // If the camera is unavailable, resume throws an AssertionError instead of continuing.
            throw new AssertionError("Failed to resume SceneView", e);
        }
        // Each resume shows the activity's bars for a while.
        this.host.showBarsTemporarily();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each start logs a "3D Map: Tracks" screen view.
        TappedApp.logScreenView("Map", "3D Map: Tracks");
    }
}
