package com.google.ar.sceneform.rendering;

import java.util.ArrayList;

/**
 * Stand-in for a Sceneform plane visual's material binding (shrunk name {@code b1_2}): the
 * submeshes {@code a}, the material {@code b} and a spare slot {@code c}.
 */
public final class b1_2 {
    public ArrayList a;
    public Material b;
    public Object c;
}
