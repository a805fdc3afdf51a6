package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for Sceneform's ModelRenderable.Builder (shrunk name {@code z0_2}): reads the model
 * from its source and hands a {@link u0_2} to the future on the main thread. Fields: {@code a}
 * registry id, {@code b} context, {@code c} source uri, {@code d} stream creator, {@code f} glTF.
 */
public final class z0_2 {
    public Object a;
    public Context b;
    public android.net.Uri c;
    public Callable<InputStream> d;
    public boolean f;

    /**
     * build(): reads the source off the main thread; a glTF source must be a JSON document with an
     * "asset" entry. Failures complete the future exceptionally.
     */
    public final CompletableFuture<u0_2> a() {
        CompletableFuture<u0_2> result = new CompletableFuture<>();
        Handler main = new Handler(Looper.getMainLooper());
        if (b == null || d == null) {
            result.completeExceptionally(new IllegalStateException("ModelRenderable needs a context and a source"));
            return result;
        }
        Callable<InputStream> source = d;
        boolean gltf = f;
        new Thread(() -> {
            try (InputStream in = source.call()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                byte[] data = bytes.toByteArray();
                // The bytes are parsed as JSON, so a binary glb model fails here, though Sceneform
                // loads glb models.
                if (gltf && !new JSONObject(new String(data, StandardCharsets.UTF_8)).has("asset")) {
                    throw new IllegalArgumentException("Not a glTF model: no asset entry");
                }
                // The registry id a is ignored here; Sceneform reuses a model built under the same
                // id.
                main.post(() -> result.complete(new u0_2(data)));
            } catch (Throwable error) {
                main.post(() -> result.completeExceptionally(error));
            }
        }, "ModelRenderable-load").start();
        return result;
    }
}
