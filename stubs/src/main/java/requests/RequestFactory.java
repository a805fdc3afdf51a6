package requests;

import responses.ResponseParser;

/** Stand-in for media3's HLS playlist parser factory. */
public interface RequestFactory {
    ResponseParser createRequest(RequestSource multivariantPlaylist, RequestParams previousPlaylist);

    ResponseParser createDefaultRequest();
}
