package com.google.firebase.messaging;

/**
 * Stand-in for a Firebase Messaging internal: field e marks, per thread, that the current thread
 * is already handling a message.
 */
public class u_2 {
    public final ThreadLocal<Boolean> e = new ThreadLocal<>();
}
