package requests;

import responses.ResponseParser;

/** Stand-in for media3's HlsPlaylistParserFactory: makes the parsers of HLS playlists. */
public interface RequestFactory {
    ResponseParser createRequest(RequestSource multivariantPlaylist, RequestParams previousMediaPlaylist);

    ResponseParser createDefaultRequest();
}
