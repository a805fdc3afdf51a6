package n9;

/**
 * Stand-in for Sceneform's math Vector3 (shrunk name {@code n9.c_2}): a plain 3D vector, fields
 * {@code a}, {@code b}, {@code c} being x, y and z.
 */
public class c_2 {
    public float a;
    public float b;
    public float c;

    public c_2() {
    }

    public c_2(float x, float y, float z) {
        k(x, y, z);
    }

    public c_2(c_2 other) {
        k(other.a, other.b, other.c);
    }

    /** Copies a vector that the gesture code holds under its readable name. */
    public c_2(geometry.Vector3 other) {
        k(other.x, other.y, other.z);
    }

    /** Sets the three components. */
    public final void k(float x, float y, float z) {
        this.a = x;
        this.b = y;
        this.c = z;
    }

    /** The unit vector along x (right). */
    public static c_2 i() {
        return new c_2(1.0f, 0.0f, 0.0f);
    }

    /** The unit vector along y (up). */
    public static c_2 n() {
        return new c_2(0.0f, 1.0f, 0.0f);
    }

    /** The vector (1, 1, 1), an unchanged scale. */
    public static c_2 f() {
        return new c_2(1.0f, 1.0f, 1.0f);
    }
}
