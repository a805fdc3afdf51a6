package com.google.ar.sceneform.rendering;

/**
 * Stand-in for Sceneform's Renderable (shrunk name {@code a1_2}); {@code h} is the version of its
 * data.
 */
public class a1_2 {
    /** Seconds a cached remote model may be past its freshness and still be used (one week). */
    public static final int i = 7 * 24 * 60 * 60;

    public final i6.b_2 h = new i6.b_2();
}
