package media;

import java.util.List;

/** Stand-in for media3's Format.Builder: the format fields being set. */
public final class FormatBuilder {
    public String id;
    public String sampleMimeType;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel = -1;
    public List<byte[]> initializationData;
}
