package responses;

/** Stand-in for media3's loadable parser type: what an HLS playlist parser factory hands out. */
public interface ResponseParser {
}
