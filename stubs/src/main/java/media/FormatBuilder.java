package media;

import java.util.List;

/** Stand-in for media3's format builder: the fields a caption track's format is made from. */
public final class FormatBuilder {
    public String id;
    public String sampleMimeType;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel = -1;
    public List initializationData;
}
