/*
 * Holds an int tag and two Object values, all set once by the constructor, as a ResponseParser.
 */
package com.google.firebase.iid;

import responses.ResponseParser;

/**
 * A pair of values tagged with its use, merged by the shrinker into a library package: a season's
 * first and last day (kind 23), a pending request's future, or a playlist parser with its stream
 * keys (kind 4).
 */
public final class l_2 implements ResponseParser {
    /**
     * a is the kind tag; b and c are the first and second values.
     */
    public final int a;
    public final Object b;
    public final Object c;

    public l_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }
}
