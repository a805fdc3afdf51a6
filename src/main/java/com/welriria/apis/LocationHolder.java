package com.welriria.apis;

/**
 * Holds a fixed reference to the source passed in at construction.
 */
public final class LocationHolder {
   public final q9.l_2 source;

   public LocationHolder(final q9.l_2 source) {
      this.source = source;
   }
}
