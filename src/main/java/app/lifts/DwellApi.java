/*
 * Sends wait-time reports as JSON POST requests to the app's API base URL through one shared
 * instance. The static block creates that instance, loads stored auth data from preferences and,
 * when no app token is stored, posts an auth request first. reportDwell turns a dwell record into
 * a wait_time payload, and postRequest builds every request, adds a bearer token from authData to
 * each path not starting with "auth", and hands it to FeedLoader with a ResponseCallback for that
 * path.
 */
package app.lifts;

import work.data.ResponseCallback;

import com.welriria.app.TappedApp;

import util.TrailProps;
import model.DateValue;
import model.JsonObject;
import model.NumberValue;

import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class DwellApi {
    public static final DwellApi INSTANCE;

    public static final String baseUrl;

    /**
     * authData supplies the dwellAppToken read by postRequest; pendingWait holds the last
     * wait-time payload sent.
     */
    public JsonObject authData;
    public JsonObject pendingWait;

    public final void authenticate() {
        String urlPath = "auth";
        StringBuilder urlBuffer = TrailProps.buildUrl(urlPath + String.format("?app_id=%s", TappedApp.resortState.getContactsId()));
        urlPath = String.format("&auth_id=%s", TappedApp.resortState.config.getString("masterID"));
        urlBuffer.append(urlPath);
        // The auth call sends a null body, and because its path starts with "auth" no
        // Authorization header is added.
        postRequest(null, urlBuffer.toString());
    }

    public final void reportDwell(JsonObject dwell) {
        // With no network the dwell record is dropped; nothing is queued for later.
        if (TappedApp.isNetworkAvailable()) {
            JsonObject json = new JsonObject();
            NumberValue number = (NumberValue) dwell.get("dwellEnter");
            double timeEnter = number.value;
            number = (NumberValue) dwell.get("time_of_exit");
            double timeExit = number.value;
            Date date = DateValue.fromEpochSeconds(timeExit);
            json.set(IsoDates.formatDate(date), "time_of_exit");
            // Duration is whole seconds, truncated toward zero: enter 1000.0 and exit 1125.7 give
            // 125.
            long duration = (long) (timeExit - timeEnter);
            number = new NumberValue(duration);
            json.put(number, "duration");
            // Only the lift's masterID is sent, not the whole lift object.
            json.put(((JsonObject) dwell.get("lift_id")).get("masterID"), "lift_id");
            json.put(dwell.get("confidence"), "confidence");
            number = new NumberValue(1);
            json.put(number, "device_type");

            // The payload is wrapped as {"wait_time": {...}} before posting.
            pendingWait = new JsonObject();
            pendingWait.put(json, "wait_time");

            postRequest(pendingWait, "wait_times");
        }
    }

    public final Call postRequest(JsonObject jsonObject, String urlPath) {
        String urlString = baseUrl + urlPath;
        MediaType mediaType = MediaType.get("application/json;charset=UTF-8");
        String contentString = AppUtils.toJsonString(jsonObject);
        Request.Builder builder = new Request.Builder();
        builder.url(urlString);
        // A null JSON string becomes an empty body, so the request is still a POST with the JSON
        // media type.
        RequestBody jsonBody = RequestBody.create(contentString != null ? contentString : "", mediaType);
        builder.method("POST", jsonBody);
        if (!urlPath.startsWith("auth")) { // authorization header not used with POST auth request
            String headerValue = String.format("Bearer %s", authData.getString("dwellAppToken"));
            builder.addHeader("Authorization", headerValue);
        }
        Request request = builder.build();
        Call call = FeedLoader.enqueue(request, new ResponseCallback(this, urlPath, 20));
        return call;
    }

    static {
        // The instance exists before authData is loaded, and any exception raised while loading or
        // authenticating is ignored.
        INSTANCE = new DwellApi();
        baseUrl = TappedApp.apiBaseUrl;
        try {
            INSTANCE.authData = (JsonObject) PreferenceStore.getPlist("dwellAuthData");
            if (INSTANCE.authData == null) {
                INSTANCE.authData = new JsonObject();
            }
            String token = INSTANCE.authData.getString("dwellAppToken");
            // Only a missing token triggers authentication; a stored token is reused as is.
            if (token == null) {
                INSTANCE.authenticate();
            }
        } catch (Exception ignored) {
        }
    }
}
