package com.google.api.services.drive;

import androidx.appcompat.widget.d4_2;

import json.DriveJsonFactory;
import transport.DriveTransport;

/**
 * Stand-in for the Google Drive v3 client, a Google service that is not rebuilt: a client for one
 * account's credential, under the application's name.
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
}
