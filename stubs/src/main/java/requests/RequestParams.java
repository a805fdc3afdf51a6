package requests;

/** Stand-in for media3's HLS media playlist, the previous copy a new parse may build on. */
public class RequestParams {
}
