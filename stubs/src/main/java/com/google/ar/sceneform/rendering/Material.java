package com.google.ar.sceneform.rendering;

import java.util.HashMap;

/** Stand-in for Sceneform's Material: named parameters only, no shader. */
public class Material {
    public final HashMap<String, Object> parameters = new HashMap<>();

    /** makeCopy: a new material with the same parameters. */
    public final Material c() {
        Material copy = new Material();
        copy.parameters.putAll(parameters);
        return copy;
    }
}
