package d2;

/**
 * Stand-in for media3's Spatializer wrapper (shrunk name {@code d2.e0_2}): the platform Spatializer
 * {@code b}, the Handler {@code c} and the state listener {@code d} registered on it.
 */
public final class e0_2 {
    public Object b;
    public Object c;
    public Object d;
}
