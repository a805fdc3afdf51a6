/*
 * Routes the outcome of an asynchronous API call to one of two jobs chosen by kind, with target as
 * the object that receives the result. Kind 1 takes a Bitmap, shrinks it, encodes it as PNG and
 * stores the bytes in NoticeManager's popupDictionary, then persists the dictionary and broadcasts
 * an update. Kind 2 parses a JSON string of notification tags into PushManager, appends a local
 * tag, persists the list and sends the tags again. The caller must pair each kind with the
 * matching target type, because each branch casts target without checking it.
 */
package com.welriria.apis;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lifts.AppUtils;
import app.lifts.NoticeManager;
import app.lifts.PreferenceStore;
import app.lifts.PushManager;
import api.ApiCallback;
import com.welriria.app.TappedApp;
import model.BinaryData;
import model.JsonArray;
import model.JsonObject;

import java.io.ByteArrayOutputStream;

public final class AsyncResultHandler extends ApiCallback
{
    public final int kind;
    public final Object target;

    public AsyncResultHandler(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onError(@NonNull Exception e)
    {
        // Kind 0 ignores errors, kind 1 prints the stack trace, and any other kind logs a fixed
        // message without the exception's details.
        switch(this.kind)
        {
            case 0: break;
            case 1:
            {
                e.printStackTrace();
                break;
            }
            default:
            {
                Log.e("---", "error");
                break;
            }
        }
    }
    @Override
    public final void onSuccess(@Nullable Object result)
    {
        Object target = this.target;

        switch(this.kind)
        {
            case 1:
            {
                if (result != null)
                {
                    // The bound passed to scaleBitmapDown is 100 times TappedApp.density,
                    // truncated to int; for example, a density of 2.75 gives 275.
                    Bitmap scaledBitmap = AppUtils.scaleBitmapDown((Bitmap)result, (int)(100 * TappedApp.density));

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    BinaryData imageData = new BinaryData(stream.toByteArray());

                    NoticeManager manager = (NoticeManager)target;
                    JsonObject dict = manager.popupDictionary;

                    // With no popup dictionary the encoded image is dropped, and nothing is stored
                    // or broadcast.
                    if (dict != null)
                    {
                        dict.setObject(imageData, "imageData");
                        PreferenceStore.putPlist(manager.popupDictionary, "popupDictionary");
                        TappedApp.broadcast(".popupMessageUpdated");
                    }
                }
                break;
            }
            case 2:
            {
                // adds a tag for all topics near the resort to the tags fetched from the server
                JsonObject pushTag = new JsonObject();
                pushTag.setString("basedistance","pw_notification_tag_name");
                pushTag.setString(String.format("All topics while I'm near %s", TappedApp.resortState.getResortName()),"display_name");

                PushManager manager = (PushManager)target;
                JsonObject root = (JsonObject)AppUtils.parseJson((String)result);
                // allowedTags is replaced by the server list on every success, so the local tag is
                // appended to fresh data and does not pile up across fetches.
                manager.allowedTags = (JsonArray)root.objectForKey("notification_tags");
                manager.allowedTags.addObject(pushTag);

                PreferenceStore.putPlist(manager.allowedTags, "allowedTags");
                // The check date is cleared and tagsSent is reset before sendTags, so the call
                // starts from an unsent state for the new list.
                PreferenceStore.putDate("tagsCheckDate",null);
                manager.tagsSent = false;
                manager.sendTags();

                break;
            }
            default:
            {
                break;
            }
        }
    }
}
