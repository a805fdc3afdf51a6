package com.google.android.filament;

import java.util.HashSet;

/**
 * Stand-in for Filament's Engine: creates and destroys the renderer objects and keeps track of
 * which are alive; it renders nothing.
 */
public final class Engine {
    private final HashSet<Object> live = new HashSet<>();

    public Renderer createRenderer() {
        return track(new Renderer());
    }

    public View createView() {
        return track(new View());
    }

    public void destroyRenderer(Renderer renderer) {
        release(renderer);
    }

    public void destroyView(View view) {
        release(view);
    }

    public void destroyIndirectLight(IndirectLight light) {
        release(light);
    }

    private <T> T track(T object) {
        live.add(object);
        return object;
    }

    private void release(Object object) {
        if (!live.remove(object)) {
            throw new IllegalStateException("Object was not created by this engine or is already destroyed");
        }
    }
}
