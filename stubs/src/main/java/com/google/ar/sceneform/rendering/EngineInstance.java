package com.google.ar.sceneform.rendering;

import com.google.android.filament.Engine;

/** Stand-in for Sceneform's EngineInstance: the one shared engine. */
public final class EngineInstance {
    private static a0_2 engine;

    private EngineInstance() {
    }

    /** getEngine(): created on first use. */
    public static synchronized a0_2 a() {
        if (engine == null) {
            engine = new a0_2(new Engine());
        }
        return engine;
    }
}
