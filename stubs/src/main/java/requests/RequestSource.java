package requests;

/** Stand-in for media3's HLS multivariant playlist, the one a media playlist parser starts from. */
public class RequestSource {
}
