/*
 * Receives the result of loading one webcam image. On success the bitmap is cached as "cam_image"
 * plus the index, and the request is stamped with the load time. A camera-updated broadcast is
 * sent only if that request is still in the owner's camera list. On failure the broadcast carries
 * the index with flag 512. Both paths remove the "request" key.
 */
package app.lifts;

import android.graphics.Bitmap;

import com.welriria.app.TappedApp;

import api.ApiCallback;
import model.JsonObject;
import model.NumberValue;

public final class ImageUploadCallback extends ApiCallback {
    public final WebcamManager owner;
    public final int index;
    public final model.JsonObject request;

    public ImageUploadCallback(final WebcamManager owner, final int index, final JsonObject request) {
        this.owner = owner;
        this.index = index;
        this.request = request;
    }

    @Override
    public final void onError(Exception qq) {
        qq.printStackTrace();
        // Flag 512 marks a failed image load.
        TappedApp.broadcastWithNote(WebcamManager.camUpdatedAction, this.index | 512, null);
        this.request.remove("request");
    }

    @Override
    public final void onSuccess(final Object object) {
        this.owner.imageCache.put(String.format("cam_image%d", this.index), (Bitmap)object);
        this.request.put(new NumberValue(System.currentTimeMillis()), "date");
        if (this.owner.camList.items.indexOf(this.request) >= 0) {
            TappedApp.broadcastWithNote(WebcamManager.camUpdatedAction, this.index, null);
        }
        this.request.remove("request");
    }
}
