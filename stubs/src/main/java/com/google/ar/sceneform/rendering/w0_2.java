package com.google.ar.sceneform.rendering;

import java.util.HashMap;

/**
 * Stand-in for Sceneform's PlaneRenderer (shrunk name {@code w0_2}): the shadow material {@code d}
 * and the visualizer of each plane {@code b}.
 */
public final class w0_2 {
    public Material d;
    public final HashMap<Object, x0_2> b = new HashMap<>();
}
