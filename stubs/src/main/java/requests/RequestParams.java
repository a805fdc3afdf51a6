package requests;

/** Stand-in for media3's previous HLS media playlist, as handed to a parser factory. */
public final class RequestParams {
    public final String baseUri;

    public RequestParams(String baseUri) {
        this.baseUri = baseUri;
    }
}
