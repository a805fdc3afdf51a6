package output;

/** Stand-in for media3's ExtractorOutput: hands out the output of each track id and type. */
public interface SinkProvider {
    TrackSink track(int id, int type);
}
