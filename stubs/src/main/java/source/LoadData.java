package source;

/** Stand-in for media3's MediaLoadData: the kind of data a load carried ({@code dataType}, {@code trackType}). */
public final class LoadData {
    public final int dataType;
    public final int trackType;

    public LoadData(int dataType, int trackType) {
        this.dataType = dataType;
        this.trackType = trackType;
    }
}
