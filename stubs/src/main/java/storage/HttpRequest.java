package storage;

import java.io.File;

/** Stand-in for Firebase Crashlytics' file store: the directory its marker files are kept in. */
public final class HttpRequest {
    public final File directory;

    public HttpRequest(File directory) {
        this.directory = directory;
    }
}
