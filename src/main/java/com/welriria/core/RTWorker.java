/*
 * Fetches the resort configuration from a remote function when a push has delivered parsable JSON,
 * and hands the response body to TappedApp.loadConfiguration. The result tells WorkManager whether
 * to finish, retry or give up.
 */
package com.welriria.core;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.FeedLoader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RTWorker extends Worker {
    public RTWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        // Reloads the resort configuration when the push carries parsable data.

        Result err = new Result.Failure();

        // The push payload arrives as the "pushData" input; if it does not parse, the worker fails
        // without any network call.
        String jsonString = getInputData().getString("pushData");

        if (AppUtils.parseJson(jsonString) == null)
            return err;

        // The request is keyed by the resort's contacts id.
        String url = String.format("https://functions.example/getResortConfig?resortId=%s",
                TappedApp.resortState.getContactsId());
        Request.Builder req = new Request.Builder();
        req.url(url);
        Request request = req.build();

        try {
            OkHttpClient httpClient = FeedLoader.httpClient;

            // try-with-resources closes the response and its body on every path.
            try (Response resp = httpClient.newCall(request).execute()) {
                // An unsuccessful HTTP status asks WorkManager to run the work again later.
                if (!resp.isSuccessful())
                    return new Result.Retry();

                // Success depends on whether loadConfiguration accepts the body.
                if (TappedApp.loadConfiguration(resp.body().string()))
                    return Result.success();
                return err;
            }
        }
        catch (Exception e) {
            // Any exception, such as a network error, ends in failure rather than retry.
            return err;
        }
    }
}
