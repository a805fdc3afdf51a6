/*
 * Works with Strava in steps that share the singleton's state. connect fetches the consent URL,
 * and onResponse takes the code from the redirect in the reply's Location header; requestToken
 * then trades that code for tokens. upload checks tokenData first and parks the log in pendingPost
 * while a connect or refresh runs; otherwise it posts a multipart GPX upload. Token and upload
 * replies go to GetRequestCallback with mode 15, while the consent request reports back to this
 * object's own onResponse and onFailure. Errors reach the screens only as an actionStravaError
 * broadcast.
 */
package app.lifts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.welriria.apis.TrackDetailController;
import com.welriria.app.TappedApp;

import model.DateValue;
import model.JsonObject;
import requests.GetRequestCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts tracked days to Strava. {@link #connect()} asks Strava's OAuth page for consent and trades
 * the code it returns for tokens (kept under the preference "stravaData"); {@link #upload} sends a
 * day's track as GPX to /api/v3/uploads with the activity type chosen in the Strava winter or
 * summer type preference, then the upload's status is polled (ScheduledRunnable 26, ResponseTask
 * 14) until Strava reports the activity ready. Replies come back through ResponseTask 14-16.
 */
public final class StravaController implements Callback {
    public static final String actionStravaError = TappedApp.packageName + ".stravaError";
    public static final String actionStravaConnected = TappedApp.packageName + ".stravaConnected";
    public static final String baseUrl = "https://www.strava.com/";
    /** Where Strava sends the consent's code; the app reads it from the redirect itself. */
    public static final String redirectUri = "welriria://strava/connect";
    /**
     * Shared through getInstance, so tokenData, lastPost and pendingPost are one set for the whole
     * app.
     */
    public static StravaController instance;

    /** {access_token, refresh_token, expires_at, athlete}, or null before the first connect. */
    public JsonObject tokenData;
    /** The last upload's reply {id, id_str, status, activity_id}; polled until ready. */
    public JsonObject lastPost;
    /** A day log waiting for a token before it is uploaded. */
    public JsonObject pendingPost;

    public StravaController() {
        // Stays null until a first connect has saved "stravaData"; upload treats null as not
        // connected.
        tokenData = (JsonObject) PreferenceStore.getPlist("stravaData");
        lastPost = (JsonObject) PreferenceStore.getPlist("stravaLastPost");
        if (lastPost == null) {
            // Defaulted to an empty object, so it is never null after construction.
            lastPost = new JsonObject();
        }
    }

    public static StravaController getInstance() {
        if (instance == null) {
            instance = new StravaController();
        }
        return instance;
    }

    /** Broadcasts actionStravaError with a {title, message} noteTag, as the screens expect. */
    public static void showError(String message) {
        Bundle noteTag = new Bundle();
        noteTag.putString("title", "Strava Error");
        noteTag.putString("message", message);
        Intent broadcast = new Intent(actionStravaError);
        broadcast.putExtra("noteTag", (Parcelable) noteTag);
        if (TappedApp.broadcastManager.d(broadcast)) {
            TappedApp.broadcastManager.a();
        }
    }

    private static String config(String key) {
        String value = TappedApp.configuration != null ? TappedApp.configuration.getString(key) : null;
        // A missing configuration or key gives an empty string, so the query parameter is still
        // sent, just blank.
        return value != null ? value : "";
    }

    /** Opens Strava's consent page; its redirect carries the code that is traded for tokens. */
    public final void connect() {
        HttpUrl url = HttpUrl.get(baseUrl + "oauth/mobile/authorize").newBuilder()
                .addQueryParameter("client_id", config("stravaClientId"))
                .addQueryParameter("redirect_uri", redirectUri)
                .addQueryParameter("response_type", "code")
                .addQueryParameter("approval_prompt", "auto")
                .addQueryParameter("scope", "activity:write")
                .addQueryParameter("state", "connect")
                .build();
        // Fetched as a plain request through FeedLoader; the reply is handled by this object's
        // onResponse, which looks only at its Location header.
        FeedLoader.enqueue(new Request.Builder().url(url).build(), this);
    }

    /** The consent page's reply: a redirect to {@link #redirectUri} with a code, else an error. */
    @Override
    public void onResponse(Call call, Response response) {
        String location = response.header("Location");
        // Closed as soon as the header is read, since the body is never used.
        response.close();
        // Only a Location that starts with redirectUri counts. For example, a redirect to
        // redirectUri with code=abc yields "abc", while a missing header or any other target
        // yields null and takes the error path.
        String code = location != null && location.startsWith(redirectUri) ? Uri.parse(location).getQueryParameter("code") : null;
        if (code != null) {
            // Both outcomes are posted to TappedApp.mainHandler instead of running inside this
            // network callback.
            TappedApp.mainHandler.post(() -> requestToken("authorization_code", "code", code));
        } else {
            TappedApp.mainHandler.post(() -> showError("Strava did not grant access."));
        }
    }

    @Override
    public void onFailure(Call call, IOException error) {
        TappedApp.mainHandler.post(() -> showError(error.getMessage()));
    }

    /** POST oauth/token; the parameters stay in the URL, where ResponseTask 15 tells a refresh. */
    public final void requestToken(String grantType, String key, String value) {
        HttpUrl url = HttpUrl.get(baseUrl + "oauth/token").newBuilder()
                .addQueryParameter("client_id", config("stravaClientId"))
                .addQueryParameter("client_secret", config("stravaClientSecret"))
                .addQueryParameter("grant_type", grantType)
                .addQueryParameter(key, value)
                .build();
        // An empty body with no media type, since everything the endpoint needs is in the query.
        Request request = new Request.Builder().url(url).post(RequestBody.create(new byte[0], null)).build();
        FeedLoader.enqueue(request, new GetRequestCallback(15, "oauth/token", this, request));
    }

    /**
     * Uploads a day log. Without a token the log waits for a connect; with an expired one it
     * waits for the refreshed token (ResponseTask 15 then uploads it).
     */
    public final void upload(JsonObject log) {
        // A missing token parks the log and starts the consent flow; this method itself does not
        // upload it later.
        if (tokenData == null || tokenData.getString("access_token") == null) {
            pendingPost = log;
            connect();
            return;
        }
        // expires_at is in seconds, so the clock is divided by 1000, and a token within 60 s of
        // expiry is refreshed first. For example, with now at 1000 and expires_at at 1050, 1050 <
        // 1060, so it refreshes.
        if (tokenData.getLong("expires_at") < System.currentTimeMillis() / 1000 + 60) {
            pendingPost = log;
            requestToken("refresh_token", "refresh_token", tokenData.getString("refresh_token"));
            return;
        }
        // Locale.US keeps the day stamp's digits ASCII whatever the device's language; that day
        // then names the file, the external_id and the activity.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(((DateValue) log.get("logDate")).date);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", day + ".gpx", RequestBody.create(TrackDetailController.buildGpx(log), MediaType.get("application/gpx+xml")))
                .addFormDataPart("data_type", "gpx")
                .addFormDataPart("external_id", "TrackLog_" + day)
                .addFormDataPart("name", TappedApp.resortState.getResortName() + " " + day)
                .addFormDataPart("activity_type", activityType())
                .build();
        Request request = new Request.Builder().url(baseUrl + "api/v3/uploads")
                .header("Authorization", String.format("Bearer %s", tokenData.getString("access_token")))
                .post(body).build();
        FeedLoader.enqueue(request, new GetRequestCallback(15, "api/v3/uploads", this, request));
    }

    /** The activity type chosen in the season's Strava type preference {state, values}. */
    public static String activityType() {
        JsonObject type = (JsonObject) PreferenceStore.getPlist(TappedApp.resortState.summer ? "stravaSummerType" : "stravaWinterType");
        if (type == null) {
            return TappedApp.resortState.summer ? "Hike" : "AlpineSki";
        }
        // The saved state index becomes a string key into values; for example, state 1 reads
        // values["1"].
        return ((JsonObject) type.get("values")).getString(String.valueOf(type.getInt("state")));
    }
}
