/*
 * Dispatches a Consumer by the integer mode fixed at construction, using a target object captured
 * alongside it; accept casts both the target and its argument to whatever that mode expects. Mode
 * 0 passes a model builder to an ArScene until that scene is marked loaded. Mode 1 refreshes an
 * attached SceneNode when its renderable reports a new version and then updates the node's child
 * bindings. Modes 2 to 4 store a loaded material or texture on a builder or plane renderer. Mode 5
 * assembles the 3D map scene on a fragment once its model has loaded. Mode 6 and any other value
 * forward a Location.
 */
package app.scene;

import android.location.Location;
import android.util.DisplayMetrics;

import callbacks.IndexedCallback;

import com.google.ar.sceneform.rendering.Material;
import com.google.ar.sceneform.rendering.a1_2;
import com.google.ar.sceneform.rendering.b1_2;
import com.google.ar.sceneform.rendering.e1_2;
import com.google.ar.sceneform.rendering.k_2;
import com.google.ar.sceneform.rendering.q_2;
import com.google.ar.sceneform.rendering.u0_2;
import com.google.ar.sceneform.rendering.w0_2;
import com.google.ar.sceneform.rendering.x0_2;
import com.welriria.apis.LocationHolder;
import com.welriria.apis.MapCameraController;
import com.welriria.apis.MapDragHandler;
import com.welriria.apis.SceneFrameCallback;
import com.welriria.apis.TrackMap3DFragment;

import model.JsonObject;

import delegate.ViewDelegate;

import java.util.ArrayList;

import map.ModelBinding;
import map.ResponseHandler;
import map.ShadowParams;

import work.data.ResponseCallback;

// Runs one of several consumer bodies, chosen by mode, against the captured target.
public final class SceneCallback implements java.util.function.Consumer {
   /**
    * How this is read depends on mode; a target of the wrong type fails with ClassCastException at
    * the cast in accept.
    */
   public final Object target;
   
   public final int mode;

   public SceneCallback(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void accept(Object object) {
      switch (this.mode)
      {
         case 0:
            ArScene this_ArScene = (ArScene) this.target;
            q_2 builder_ModelRenderable = (q_2) object;
            // Once the scene is marked loaded, later deliveries are ignored instead of calling
            // onLoaded again.
            if (!this_ArScene.loaded)
               this_ArScene.onLoaded(builder_ModelRenderable);
            break;
         case 1:
            ViewDelegate owner = (ViewDelegate)this.target;
            SceneNode binding = (SceneNode)object;
            {
               // A detached binding skips both the version check and the child updates.
               if (binding.attached)
               {
                  a1_2 renderable = null;
                  {
                     e1_2 renderable_ModelRenderable = binding.renderable;
                     if (renderable_ModelRenderable != null)
                        renderable = renderable_ModelRenderable.b;
                     if (renderable != null)
                     {
                        int latestVersion = binding.version;
                        i6.b_2 renderableData = renderable.h;
                        int currentVersion = renderableData.b;
                        // A data version of 0 never triggers a refresh. For example, stored
                        // version 3 and data version 4 refresh the binding and store 4, while data
                        // version 0 leaves everything unchanged.
                        if (currentVersion != latestVersion && currentVersion != 0)
                        {
                           binding.refresh();
                           // Recording the version after refreshing means a later call with the
                           // same data version skips the refresh.
                           binding.version = renderableData.b;
                        }
                     }
                  }
                  // Children are updated on every call while the binding is attached, whether or
                  // not a refresh happened.
                  for (ModelBinding model : binding.children)
                     model.update(owner);
               }
            }
            break;
         case 2:
            com.google.ar.sceneform.rendering.b_2 builder_QuadMesh = (com.google.ar.sceneform.rendering.b_2) this.target;
            com.google.ar.sceneform.rendering.Material material = (com.google.ar.sceneform.rendering.Material) object;
            {
               // The material is applied only while the builder's i field is still null, so the
               // first delivered material wins.
               if (builder_QuadMesh.i == null)
                  builder_QuadMesh.b(material);
            }
            break;
         case 3:
            ((com.google.ar.sceneform.rendering.v_2) this.target).b = (com.google.ar.sceneform.rendering.Texture) object;
            break;
         case 4:
            w0_2 planeRenderer = (w0_2) this.target;
            planeRenderer.d = (com.google.ar.sceneform.rendering.Material) object;
            {
               // Every trackable in the renderer's map is switched to the new material; its b1_2
               // holder is created on first use and reused afterwards.
               for (x0_2 trackable : planeRenderer.b.values())
               {
                  Material material_ = planeRenderer.d;
                  b1_2 baseCellHolder = trackable.n;
                  if (baseCellHolder == null)
                  {
                     baseCellHolder = new b1_2();
                     java.util.ArrayList arrayList = trackable.k;
                     // Throwing null raises a NullPointerException, so a trackable without its k
                     // list aborts the loop partway through.
                     if (arrayList == null)
                        throw null;
                     baseCellHolder.a = arrayList;
                     if (material_ == null)
                        throw null;
                     baseCellHolder.b = material_;
                     baseCellHolder.c = null;
                     trackable.n = baseCellHolder;
                  }
                  else
                     baseCellHolder.b = material_;
                  // Only trackables whose h field is set are rebuilt with e(); the others just
                  // keep the updated holder.
                  if (trackable.h != null)
                     trackable.e();
               }
            }
            break;

         case 5:
            TrackMap3DFragment trackMap3DFragment = (TrackMap3DFragment) this.target;
            a1_2 mapModel = (u0_2) object;
            {
               boolean z = TrackMap3DFragment.hasCachedMap;

               DisplayMetrics displayMetrics = trackMap3DFragment.getResources().getDisplayMetrics();
               IndexedCallback item_ResponseCallback = new IndexedCallback(16);
               q9.l_2 mapCallback = new q9.l_2(displayMetrics, item_ResponseCallback);

               JsonObject params = trackMap3DFragment.mapConfig;
               MapCameraController mapCameraController = new MapCameraController(mapCallback);
               q9.f_2 model = mapCallback.responseHandler;
               new MapDragHandler(mapCameraController, model, 0);
               ResponseCallback callback = mapCallback.responseCallback;
               ResponseHandler model2 = new ResponseHandler(callback, 3);
               mapCallback.handlers.add(model2);
               new MapDragHandler(mapCameraController, model2);
               // Tilt and heading come from the fragment's mapConfig, with the heading negated; a
               // viewLongitude of 30 becomes a heading of -30.
               mapCameraController.tilt = params.getFloat("viewLatitude");
               mapCameraController.heading = -params.getFloat("viewLongitude");
               ArScene scene = trackMap3DFragment.sceneView.getScene();
               float zoomLevel = 500.0f;
               // The camera node is placed 500 units along z, with x and y at 0.
               n9.c_2 vector3_ = new n9.c_2(0.0f, 0.0f, zoomLevel);
               scene.cameraNode.setPosition(vector3_);
               p9.a_2.b();

               // Swap the bound renderable only when the model changed.
               e1_2 renderable_ModelRenderable = mapCameraController.renderable;
               if ( renderable_ModelRenderable == null || renderable_ModelRenderable.b != mapModel)
               {
                  // The previous renderable is released with b() only while the controller is
                  // attached, and is cleared in either case.
                  if ( renderable_ModelRenderable != null )
                  {
                     boolean flag1 = mapCameraController.attached;
                     if ( flag1 )
                        renderable_ModelRenderable.b();
                     mapCameraController.renderable = null;
                  }
                  if ( mapModel != null )
                  {
                     e1_2 renderable_ModelRenderable_ = new e1_2(mapCameraController, mapModel);
                     boolean flag1_ = mapCameraController.attached;
                     // A new renderable receives a computed frame only if the controller is
                     // attached and already has a frame.
                     if ( flag1_ && mapCameraController.frame != null )
                        renderable_ModelRenderable_.a( mapCameraController.computeFrame() );
                     mapCameraController.renderable = renderable_ModelRenderable_;
                     i6.b_2 renderableData = mapModel.h;
                     int instanceId = renderableData.b;
                     // The stored version starts at the model's current data version, or 0 when
                     // there is no model, so later version comparisons begin from here.
                     mapCameraController.version = instanceId;
                  }
                  else
                     mapCameraController.version = 0;
                  mapCameraController.refresh();

               }
               SceneFrameCallback sceneFrameCallback = new SceneFrameCallback(trackMap3DFragment);
               app.scene.FrameCallback sceneFrameCallback_ = mapCameraController.frameCallback;
               // The callback compared here was just constructed, so it never equals the stored
               // one and pendingDrag is cleared every time this branch runs.
               if ( sceneFrameCallback != sceneFrameCallback_ )
                  mapCameraController.pendingDrag = null;
               mapCameraController.frameCallback = sceneFrameCallback;

               ArScene scene_ = trackMap3DFragment.sceneView.getScene();
               // The controller is attached to the scene before start is called on it.
               scene_.attach(mapCameraController);
               mapCameraController.start();
               ArScene scene2 = trackMap3DFragment.sceneView.getScene();
               {
                  LocationHolder locationHolder = new LocationHolder(mapCallback);
                  com.google.ar.sceneform.TouchEventSystem httpRequest = scene2.httpRequest;
                  // The holder is added only if the list does not already contain an equal
                  // element, which prevents duplicate registration by equality.
                  if ( !((ArrayList) httpRequest.e).contains(locationHolder) )
                     ((ArrayList) httpRequest.e).add(locationHolder);

                  ShadowParams params_ = mapCameraController.shadowParams;
                  // The shadow range runs from 0.05 to 0.5, with a default of 0.2 inside that
                  // range.
                  params_.minValue = 0.05f;
                  params_.maxValue = 0.5f;
                  params_.defaultValue = 0.2f;

                  ModelBinding model_ = mapCameraController.modelBinding;
                  // The model binding is disabled before it is started.
                  model_.enabled = false;
                  model_.start();

                  ArScene scene_scene3 = trackMap3DFragment.sceneView.getScene();
                  n9.c_2 modelScale = n9.c_2.f();
                  scene_scene3.sceneNode.setScale(modelScale);

                  p9.a_2.a();
                  com.google.ar.sceneform.rendering.j_2 render_mode = new com.google.ar.sceneform.rendering.j_2();
                  // The flag is set to false before the j_2 value is wrapped in a k_2, which is
                  // then added as a light on the scene node.
                  render_mode.b = false;
                  k_2 shadowcaster_ = new k_2(render_mode);
                  ArScene scene_scene4 = trackMap3DFragment.sceneView.getScene();
                  scene_scene4.sceneNode.addLight(shadowcaster_);
               }
            }
            break;
         case 6:
         default:
            // Mode 6 and every unlisted mode treat the target as a location listener and pass the
            // Location straight to onLocationChanged.
            i0.b_2 locationCallback = (i0.b_2) this.target;
            Location location = (Location) object;
            {
               locationCallback.onLocationChanged(location);
            }
            break;
      }
   }
}
