package json;

/** Stand-in for the Google API client's JSON factory, which the Drive stand-in does not use. */
public final class DriveJsonFactory {
}
