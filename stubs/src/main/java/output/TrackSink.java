package output;

import media.MediaFormat;

/** Stand-in for media3's track output: where an extractor writes one track. */
public interface TrackSink {
    void setFormat(MediaFormat format);
}
