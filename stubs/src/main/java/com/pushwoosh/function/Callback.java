package com.pushwoosh.function;

/** Stand-in for Pushwoosh's Callback: given the Result of a request. */
public interface Callback<T, E extends Exception> {
    void process(Result<T, E> result);
}
