package com.google.api.services.drive;

import androidx.appcompat.widget.d4_2;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import json.DriveJsonFactory;
import transport.DriveTransport;

/**
 * Stand-in for the Google Drive v3 client, a Google service that is not rebuilt: a client for one
 * account's credential, under the application's name. Its files (list, create, update, get,
 * delete) are kept on the device, one folder per account and space, so the app's calls do their
 * work without Google's servers.
 */
public class Drive {
    public final d4_2 credential;
    public final String applicationName;

    Drive(Builder builder) {
        this.credential = builder.credential;
        this.applicationName = builder.applicationName;
    }

    /** Builds a Drive client from a transport, a JSON factory and the account's credential. */
    public static final class Builder {
        private final d4_2 credential;
        private String applicationName;

        /**
         * This stub ignores the transport and JSON factory, which the real Drive Builder uses to
         * send requests to Google's servers.
         */
        public Builder(DriveTransport transport, DriveJsonFactory jsonFactory, d4_2 credential) {
            this.credential = credential;
        }

        public Builder setApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public Drive build() {
            return new Drive(this);
        }
    }

    public Files files() {
        return new Files();
    }

    /** The folder of one space ("drive" or "appDataFolder") of this account's files. */
    java.io.File folder(String space) throws IOException {
        java.io.File dir = new java.io.File(credential.a.getFilesDir(), "drive-" + credential.d + "/" + space);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Drive folder unavailable");
        }
        return dir;
    }

    /** The files of the account: each one's content is kept under its id, its name beside it. */
    public final class Files {
        public List list() {
            return new List();
        }

        public Create create(File metadata, ByteArrayContent content) {
            return new Create(metadata, content);
        }

        public Update update(String fileId, File metadata, ByteArrayContent content) {
            // The metadata argument is dropped here, so a new name is never stored; the real Drive
            // update also applies the metadata.
            return new Update(fileId, content);
        }

        public Get get(String fileId) {
            return new Get(fileId);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        java.io.File find(String fileId) throws IOException {
            for (String space : new String[] {"appDataFolder", "drive"}) {
                java.io.File file = new java.io.File(folder(space), fileId);
                if (fileId != null && file.isFile()) {
                    return file;
                }
            }
            throw new IOException("File not found: " + fileId);
        }

        public final class List {
            private String spaces = "drive";

            public List setSpaces(String spaces) {
                // The value is used as a single folder name here, so a comma-separated list, which
                // the real API accepts, names a folder of its own.
                this.spaces = spaces;
                return this;
            }

            public FileList execute() throws IOException {
                ArrayList<File> found = new ArrayList<>();
                java.io.File[] entries = folder(spaces).listFiles();
                for (java.io.File entry : entries != null ? entries : new java.io.File[0]) {
                    if (entry.getName().endsWith(".name")) {
                        String id = entry.getName().substring(0, entry.getName().length() - 5);
                        String name = new String(java.nio.file.Files.readAllBytes(entry.toPath()), StandardCharsets.UTF_8);
                        found.add(new File().setId(id).setName(name));
                    }
                }
                return new FileList().setFiles(found);
            }
        }

        public final class Create {
            private final File metadata;
            private final ByteArrayContent content;

            Create(File metadata, ByteArrayContent content) {
                this.metadata = metadata;
                this.content = content;
            }

            public File execute() throws IOException {
                // Only the first parent is read, and it is taken as a space name; the real API
                // takes parent folder ids, with appDataFolder as an alias.
                String space = metadata.getParents() != null && !metadata.getParents().isEmpty() ? metadata.getParents().get(0) : "drive";
                java.io.File dir = folder(space);
                String id = UUID.randomUUID().toString();
                java.nio.file.Files.write(new java.io.File(dir, id).toPath(), content.bytes);
                java.nio.file.Files.write(new java.io.File(dir, id + ".name").toPath(), metadata.getName().getBytes(StandardCharsets.UTF_8));
                return new File().setId(id).setName(metadata.getName());
            }
        }

        public final class Update {
            private final String fileId;
            private final ByteArrayContent content;

            Update(String fileId, ByteArrayContent content) {
                this.fileId = fileId;
                this.content = content;
            }

            public File execute() throws IOException {
                java.nio.file.Files.write(find(fileId).toPath(), content.bytes);
                return new File().setId(fileId);
            }
        }

        public final class Get {
            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            public InputStream executeMediaAsInputStream() throws IOException {
                return new ByteArrayInputStream(java.nio.file.Files.readAllBytes(find(fileId).toPath()));
            }
        }

        public final class Delete {
            private final String fileId;

            Delete(String fileId) {
                this.fileId = fileId;
            }

            public Void execute() throws IOException {
                java.io.File file = find(fileId);
                new java.io.File(file.getPath() + ".name").delete();
                if (!file.delete()) {
                    throw new IOException("Not deleted: " + fileId);
                }
                return null;
            }
        }
    }
}
