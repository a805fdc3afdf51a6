package storage;

import java.io.File;

/** Stand-in for Crashlytics' file store (despite the name): the directory its marker files go in. */
public class HttpRequest {
    public final File directory;

    public HttpRequest(File directory) {
        this.directory = directory;
    }
}
