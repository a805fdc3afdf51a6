package output;

import media.MediaFormat;

/** Stand-in for media3's TrackOutput: a track that is told its format. */
public interface TrackSink {
    void setFormat(MediaFormat format);
}
