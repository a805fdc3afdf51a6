package playservices;

/** Stand-in for Play services' version constant: the lowest Play services version this app needs. */
public final class ServicesVersion {
    public static final int VERSION_CODE = 12451000;

    private ServicesVersion() {
    }
}
