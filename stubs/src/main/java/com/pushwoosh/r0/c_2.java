package com.pushwoosh.r0;

/** Stand-in for a Pushwoosh error callback: given an exception a background step failed with. */
public interface c_2 {
    void a(Exception e);
}
