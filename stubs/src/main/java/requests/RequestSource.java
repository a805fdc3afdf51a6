package requests;

/** Stand-in for media3's HLS multivariant playlist, as handed to a parser factory. */
public final class RequestSource {
    public final String baseUri;

    public RequestSource(String baseUri) {
        this.baseUri = baseUri;
    }
}
