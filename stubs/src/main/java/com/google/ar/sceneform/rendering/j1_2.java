package com.google.ar.sceneform.rendering;

import android.view.View;

import com.google.android.filament.Engine;
import com.google.android.filament.IndirectLight;
import com.google.android.filament.Renderer;
import com.google.android.filament.android.UiHelper;

/**
 * Stand-in for Sceneform's Renderer (shrunk name {@code j1_2}): owns the Filament renderer
 * {@code j}, view {@code h}, surface helper {@code r} and environment light {@code m}, and keeps
 * the clear colour. It draws nothing.
 */
public final class j1_2 {
    public final UiHelper r;
    public IndirectLight m;
    public final Renderer j;
    public final com.google.android.filament.View h;
    public e_2 clearColor = new e_2(0xFFFFFFFF);

    public j1_2(View surfaceView) {
        Engine engine = (Engine) EngineInstance.a().b;
        this.j = engine.createRenderer();
        this.h = engine.createView();
        this.r = new UiHelper();
        this.r.attachTo(surfaceView);
    }

    /** setClearColor. */
    public final void a(e_2 color) {
        this.clearColor = color;
    }
}
