package geometry;

/**
 * Stand-in for Sceneform's math Vector3 under the readable name the gesture code uses (the same
 * class appears shrunk as {@code n9.c_2}).
 */
public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 other) {
        set(other);
    }

    public final void set(Vector3 other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public final float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /** This vector scaled to length 1; a zero vector stays zero. */
    public final Vector3 normalized() {
        float length = length();
        return length == 0.0f ? new Vector3() : new Vector3(x / length, y / length, z / length);
    }

    public static Vector3 subtract(Vector3 left, Vector3 right) {
        return new Vector3(left.x - right.x, left.y - right.y, left.z - right.z);
    }

    /** The angle between the two vectors in degrees, 0 when either is zero. */
    public static float angleBetween(Vector3 first, Vector3 second) {
        float lengths = first.length() * second.length();
        if (lengths == 0.0f) {
            return 0.0f;
        }
        float cos = (first.x * second.x + first.y * second.y + first.z * second.z) / lengths;
        return (float) Math.toDegrees(Math.acos(Math.max(-1.0f, Math.min(1.0f, cos))));
    }

    /** True when the two vectors are equal within a small tolerance. */
    public static boolean matches(Vector3 first, Vector3 second) {
        return subtract(first, second).length() < 1.0e-6f;
    }
}
