package com.google.ar.sceneform.rendering;

import app.render.Cleanable;

import java.util.ArrayList;

/** Stand-in for Sceneform's ResourceManager (shrunk name {@code k1_2}): the resources to clean. */
public final class k1_2 {
    private static k1_2 instance;

    public final ArrayList<Cleanable> a = new ArrayList<>();

    public static synchronized k1_2 b() {
        if (instance == null) {
            instance = new k1_2();
        }
        return instance;
    }
}
