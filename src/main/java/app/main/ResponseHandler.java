/*
 * Network callback with two uses, picked by kind. The default kind receives a feed body, tidies
 * it, and caches it with a timestamp in the shared request map. It then hands the body to each
 * registered provider before notifying FeedLoader. Kind 1 reads a webcam lookup and stores the
 * camera's stream URL on its JsonObject.
 */
package app.main;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiCallback;
import listeners.ColorProvider;
import app.lifts.FeedLoader;
import app.lifts.WebcamManager;

import model.JsonArray;
import model.JsonObject;

public final class ResponseHandler extends ApiCallback
{
    public final int kind;
    /**
     * A FeedLoader for feeds, a WebcamManager for kind 1.
     */
    public final Object activity;
    /**
     * For feeds, a HashMap with delegates, url, data and lastUpdate entries. For kind 1, the
     * camera JsonObject.
     */
    public final Object delegates;

    @Override
    public final void onSuccess(Object body)
    {
        switch (kind) {
            default:
                String response = ((String)body);
                if (response.length() > 0) {
                    HashMap info = (HashMap) delegates;
                    ArrayList<ColorProvider> prov_arr = (ArrayList<ColorProvider>) info.get("delegates");
                    // Bodies starting with BEGIN: are passed through untouched.
                    if (!response.startsWith("BEGIN:")) {
                        // Every match of FeedLoader.cleanupPattern is replaced by a single space.
                        if (FeedLoader.cleanupPattern.matcher(response).find()) {
                            response = FeedLoader.cleanupPattern.matcher(response).replaceAll(" ");
                        }
                        // Outside JSON and CDATA text, an ampersand followed by a space is
                        // escaped. For example, "Food & Drink" becomes "Food &amp; Drink".
                        if (!response.startsWith("{") && !response.contains("<![CDATA[")) {
                            response = response.replace("& ", "&amp; ");
                        }
                    }
                    // Only a non-empty body replaces the cached data and timestamp.
                    info.put("lastUpdate", new Date());
                    info.put("data", response);

                    for (ColorProvider prov : prov_arr) {
                        // Each provider runs in its own try, so one failing provider does not stop
                        // the rest.
                        try {
                            prov.onDataLoaded(response, (String) ((HashMap) delegates).get("url"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Success is reported only for a non-empty body. An empty body notifies with
                // false.
                FeedLoader.notifyDelegates((FeedLoader) activity, (HashMap) delegates, response.length() > 0);
                break;

            case 1:
                try {
                    JsonArray camera_list = ((WebcamManager) activity).camList;
                    JsonObject camera = (JsonObject) delegates;
                    // The camera may have left camList while the request ran. In that case the
                    // result is dropped.
                    if (camera_list.items.indexOf(camera) >= 0) {
                        JSONArray cameras = new JSONObject((String) body).getJSONArray("cameras");
                        JSONObject camera1 = cameras.getJSONObject(0);

                        String url = String.format("http://%s/camera/%s/relay/playlist.m3u8", camera1.getString("server"), camera1.getString("id"));

                        ((JsonObject) delegates).putString(url, "videoURL");
                    }
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onError(Exception e)
    {
        switch (kind) {
            default:
                // A failure reaches the feed delegates as an unsuccessful load. Webcam errors are
                // ignored.
                FeedLoader.notifyDelegates((FeedLoader) activity, (HashMap) delegates, false);
                break;

            case 1:
                break;
        }
    }

    public ResponseHandler(int i, Object object, Object object2)
    {
        kind = i;
        activity = object;
        delegates = object2;
    }
}
