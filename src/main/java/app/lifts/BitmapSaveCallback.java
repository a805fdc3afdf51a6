/*
 * Receives the result of an asynchronous image fetch. On success it scales the bitmap down, writes
 * it as a PNG and broadcasts a note with the request code and index path, so listeners can load
 * the saved file. With kind 0 the destination is a File and the note is
 * ContactsManager.contactImageAction. Any other kind treats the destination as a file name in the
 * app cache directory and sends EventManager.eventImageLoadedAction. A failure or a null result
 * only ends the call, with no broadcast.
 */
package app.lifts;

import android.graphics.Bitmap;

import api.ApiCallback;
import com.welriria.app.TappedApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

public final class BitmapSaveCallback extends ApiCallback {
    public final int kind;
    public final Object payload;
    public final Object destination;
    public final int requestCode;
    public final Serializable extra;

    /**
     * The type of destination must match kind, because onSuccess casts it: a File for kind 0, a
     * String file name for any other kind.
     */
    public BitmapSaveCallback(Object payload, Object destination, int requestCode, com.welriria.apis.IndexPath indexPath, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.destination = destination;
        this.requestCode = requestCode;
        this.extra = indexPath;
    }

    @Override
    public final void onError(Exception exc) {
        // Both kinds only print the trace and send no broadcast, so listeners waiting on the
        // request code hear nothing.
        switch (this.kind) {
            case 0:
                exc.printStackTrace();
                return;
            default:
                exc.printStackTrace();
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        int kind = this.kind;
        Serializable extra = this.extra;
        int requestCode = this.requestCode;
        Object destination = this.destination;
        switch (kind) {
            case 0:
                if (result != null) {
                    Bitmap scaleBitmapDown = AppUtils.scaleBitmapDown((Bitmap) result, 512);
                    try {
                        FileOutputStream outputStream = new FileOutputStream((File) destination);
                        // PNG is lossless, so compress ignores the quality value 100.
                        scaleBitmapDown.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();

                        // The note goes out only after the stream is closed, so the file is
                        // complete when a listener reads it.
                        TappedApp.broadcastWithNote(ContactsManager.contactImageAction, requestCode, extra);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                if (result != null) {
                    Bitmap scaleBitmapDown = AppUtils.scaleBitmapDown((Bitmap) result, 512);
                    // Unlike kind 0, the file is placed in the app cache directory, which the
                    // system may clear when storage runs low.
                    File file = new File(TappedApp.appContext.getCacheDir(), (String) destination /*filename*/);
                    FileOutputStream fileOutputStream = null;
                    try {
                        try {
                            fileOutputStream = new FileOutputStream(file);
                            scaleBitmapDown.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                fileOutputStream.close();
                            } catch (Exception e2) {
                            }
                            return;
                        }
                    } catch (Throwable th) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                        }
                        return;
                    }
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                    }

                    // Reached only when the open, compress and flush succeeded, since both catch
                    // blocks above return first.
                    TappedApp.broadcastWithNote(EventManager.eventImageLoadedAction, requestCode, extra);
                }
                return;
        }
    }
}
