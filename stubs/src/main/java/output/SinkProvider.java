package output;

/** Stand-in for media3's extractor output: hands out the output of each track (id, track type). */
public interface SinkProvider {
    TrackSink track(int id, int type);
}
