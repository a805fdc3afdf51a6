/*
 * Stores a map camera's heading, tilt and pan offsets, which MapDragHandler changes from gestures.
 * applyTransform then turns those values into a rotation passed to s and a position passed to r.
 */
package com.welriria.apis;

/**
 * Mapping from gesture input to drawing camera.
 */
public final class MapCameraController extends q9.k_2 {
   public double heading;
   public double tilt;
   public float panX;
   public float panY;

   public static void applyTransform(MapCameraController camera) {
      // Tilt is held between 0 and 90, so -5 becomes 0 and 120 becomes 90. Heading has no limit.
      if (camera.tilt < 0.0D) {
         camera.tilt = 0.0D;
      }

      if (camera.tilt > 90.0D) {
         camera.tilt = 90.0D;
      }

      n9.c_2 tiltAxis = n9.c_2.i();
      n9.b_2 tiltBase = new n9.b_2(0.0F, tiltAxis);
      n9.c_2 headingAxis = n9.c_2.n();
      n9.b_2 headingBase = new n9.b_2(0.0F, headingAxis);
      n9.c_2 rollAxis = new n9.c_2();
      rollAxis.k(0.0F, 0.0F, 1.0F);
      n9.b_2 rollBase = new n9.b_2(0.0F, rollAxis);
      n9.b_2 base = n9.b_2.c(n9.b_2.c(headingBase, tiltBase), rollBase);
      // Tilt is applied about the c_2.i() axis first, then heading about the c_2.n() axis, both on
      // top of the base rotation.
      n9.b_2 tilted = n9.b_2.c(base, new n9.b_2((float)camera.tilt, n9.c_2.i()));
      n9.b_2 rotation = n9.b_2.c(tilted, new n9.b_2((float)camera.heading, n9.c_2.n()));
      camera.s(rotation);
      n9.c_2 position = new n9.c_2(camera.panX, camera.panY, 0.0F);
      camera.r(position);
   }

   public MapCameraController(q9.l_2 system) {
      super(system);
   }
}
