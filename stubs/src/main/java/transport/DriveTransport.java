package transport;

/** Stand-in for the Google API client's HTTP transport, which the Drive stand-in does not use. */
public final class DriveTransport {
}
