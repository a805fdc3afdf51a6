package n9;

/**
 * Stand-in for Sceneform's math Quaternion (shrunk name {@code n9.b_2}): a rotation, fields
 * {@code a}, {@code b}, {@code c}, {@code d} being x, y, z and w.
 */
public class b_2 {
    public float a;
    public float b;
    public float c;
    public float d;

    /** The rotation by angleDegrees about axis (normalized here; a zero axis gives no rotation). */
    public b_2(float angleDegrees, c_2 axis) {
        double length = Math.sqrt(axis.a * axis.a + axis.b * axis.b + axis.c * axis.c);
        double half = Math.toRadians(angleDegrees) / 2.0;
        double sin = length == 0.0 ? 0.0 : Math.sin(half) / length;
        this.a = (float) (axis.a * sin);
        this.b = (float) (axis.b * sin);
        this.c = (float) (axis.c * sin);
        this.d = length == 0.0 ? 1.0f : (float) Math.cos(half);
    }

    private b_2(float x, float y, float z, float w) {
        this.a = x;
        this.b = y;
        this.c = z;
        this.d = w;
    }

    /** The product first * second: the rotation second applied, then first. */
    public static b_2 c(b_2 first, b_2 second) {
        return new b_2(
                first.d * second.a + first.a * second.d + first.b * second.c - first.c * second.b,
                first.d * second.b - first.a * second.c + first.b * second.d + first.c * second.a,
                first.d * second.c + first.a * second.b - first.b * second.a + first.c * second.d,
                first.d * second.d - first.a * second.a - first.b * second.b - first.c * second.c);
    }
}
