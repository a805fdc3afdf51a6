package n9;

/**
 * Stand-in for Sceneform's math Matrix (shrunk name {@code n9.a_2}): a 4x4 column-major matrix
 * held in {@code a}.
 */
public class a_2 {
    public float[] a;

    /** An identity matrix; the int argument of the shrunk constructor carries no meaning here. */
    public a_2(int unused) {
        this.a = new float[16];
        this.a[0] = this.a[5] = this.a[10] = this.a[15] = 1.0f;
    }

    /** Copies the 16 values of data into this matrix. */
    public final void f(float[] data) {
        if (data == null || data.length < 16) {
            throw new IllegalArgumentException("Matrix data must hold 16 values");
        }
        System.arraycopy(data, 0, this.a, 0, 16);
    }

    /** The transform that scales, then rotates, then moves by position. */
    public static a_2 fromTransform(c_2 position, b_2 rotation, c_2 scale) {
        float x = rotation.a, y = rotation.b, z = rotation.c, w = rotation.d;
        float[] m = new a_2(0).a;
        m[0] = (1 - 2 * (y * y + z * z)) * scale.a;
        m[1] = 2 * (x * y + z * w) * scale.a;
        m[2] = 2 * (x * z - y * w) * scale.a;
        m[4] = 2 * (x * y - z * w) * scale.b;
        m[5] = (1 - 2 * (x * x + z * z)) * scale.b;
        m[6] = 2 * (y * z + x * w) * scale.b;
        m[8] = 2 * (x * z + y * w) * scale.c;
        m[9] = 2 * (y * z - x * w) * scale.c;
        m[10] = (1 - 2 * (x * x + y * y)) * scale.c;
        m[12] = position.a;
        m[13] = position.b;
        m[14] = position.c;
        a_2 result = new a_2(0);
        result.f(m);
        return result;
    }
}
