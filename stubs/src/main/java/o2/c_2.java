package o2;

/** Stand-in for media3's BandwidthMeter (shrunk name {@code o2.c_2}). */
public interface c_2 {
}
