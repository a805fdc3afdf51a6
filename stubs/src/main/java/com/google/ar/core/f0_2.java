package com.google.ar.core;

/** Stand-in for ARCore's install status (shrunk name {@code f0_2}) as reported by Play's installer. */
public enum f0_2 {
    ACCEPTED,
    COMPLETED,
    CANCELLED
}
