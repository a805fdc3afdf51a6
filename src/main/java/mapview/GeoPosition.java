/*
 * Rebuilds a timestamped location with accuracy, speed and heading from a BinaryData payload in
 * one of two encodings. A 48-byte payload is read as six big-endian doubles. Any other length goes
 * through a restricted ObjectInputStream that only resolves GeoPosition's own class chain,
 * LocationSnapshot and primitive-array classes. Any failure on the serialized path is swallowed
 * and leaves the fields unchanged. FLOOR_SCALE is read from the app's resort config when the class
 * loads.
 */
package mapview;

import com.welriria.app.TappedApp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

import model.BinaryData;
import model.NumberValue;

/** A recorded position, read either from packed doubles or from a serialized GeoPosition. */
public final class GeoPosition extends BinaryData {

  public static final int FORMAT_VERSION = 0;
  /**
   * The int cast truncates the configured value before it is stored as a double, so 2.7 becomes
   * 2.0. The "floor" entry must be a NumberValue when the class initialises, or the cast throws.
   */
  public static final double FLOOR_SCALE = (int)
      ((NumberValue)TappedApp.resortState.config.get("floor")).value;
  public double timestamp;
  public LocationSnapshot location;
  public double accuracy;
  public double speed;
  public double heading;

  // 48 bytes are packed doubles; any other length is a serialized GeoPosition
  public GeoPosition(BinaryData source) {
    // The snapshot is created first so the packed branch has an object to write latitude and
    // longitude into. The serialized branch replaces it.
    location = new LocationSnapshot();
    data = source.data;
    if (data.length == 48) {
      // ByteBuffer is big-endian by default. This constructor reads only the first four doubles
      // (timestamp, latitude, longitude, accuracy), so speed and heading stay 0 here.
      DoubleBuffer buffer = ByteBuffer.wrap(data).asDoubleBuffer();
      timestamp = buffer.get();
      location.latitude = buffer.get();
      location.longitude = buffer.get();
      accuracy = buffer.get();
    } else {
      try {
        // A corrupt stream, a rejected class or a failed cast ends up in the empty catch. The
        // object then keeps a zero timestamp and a fresh empty location. This branch copies speed
        // but not heading.
        GeoPosition from = (GeoPosition) readSerialized(data);
        timestamp = from.timestamp;
        location = from.location;
        accuracy = from.accuracy;
        speed = from.speed;
      } catch (Exception e) {}
    }
  }

  /**
   * Deserialization is limited to the classes that a GeoPosition graph needs. Any other class name
   * raises InvalidClassException before the class is loaded.
   */
  private static Object readSerialized(byte[] bytes) throws Exception {
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
      @Override
      protected Class<?> resolveClass(ObjectStreamClass desc)
          throws IOException, ClassNotFoundException {
        String name = desc.getName();
        // This walks GeoPosition and each of its superclasses, so fields declared in BinaryData
        // can be restored too.
        for (Class<?> c = GeoPosition.class; c != null; c = c.getSuperclass()) {
          if (c.getName().equals(name)) {
            return super.resolveClass(desc);
          }
        }
        // Two-character names starting with '[' are primitive array classes such as "[B" or "[D".
        // Object arrays have longer names, such as "[Ljava.lang.String;", and are rejected.
        if (name.equals(LocationSnapshot.class.getName())
            || (name.length() == 2 && name.charAt(0) == '[')) {
          return super.resolveClass(desc);
        }
        throw new InvalidClassException(name, "Unexpected class in position data");
      }

      // Dynamic proxy classes are never accepted in position data.
      @Override
      protected Class<?> resolveProxyClass(String[] interfaces) throws IOException {
        throw new InvalidClassException("Unexpected proxy class in position data");
      }
    };
    return in.readObject();
  }

  /**
   * Same two encodings as the constructor, but here the packed branch reads all six doubles and
   * the serialized branch also copies heading. The packed branch writes into the existing
   * location, so an instance built with GeoPosition(int) has a null location and throws
   * NullPointerException here on 48-byte input.
   */
  public final void loadFrom(BinaryData source) {
    data = source.data;
    if (data.length == 48) {
      DoubleBuffer buffer = ByteBuffer.wrap(data).asDoubleBuffer();
      timestamp = buffer.get();
      location.latitude = buffer.get();
      location.longitude = buffer.get();
      accuracy = buffer.get();
      speed = buffer.get();
      heading = buffer.get();
    } else {
      try {
        GeoPosition from = (GeoPosition) readSerialized(data);
        timestamp = from.timestamp;
        location = from.location;
        accuracy = from.accuracy;
        speed = from.speed;
        heading = from.heading;
      } catch (Exception e) {}
    }
  }

  public GeoPosition() {
    location = new LocationSnapshot();
  }

  // leaves location unset
  public GeoPosition(int empty) {}
}
