/*
 * Loads URLs for delegates through a list of per-URL cache entries, and also sends one-off
 * requests. Each entry is a HashMap holding url, lastUpdate, data, the waiting delegates, a
 * connection marker and a loadError flag. load returns cached data when it is fresh or a
 * connection is recorded. Otherwise it queues the delegate and, if no connection exists, starts
 * one request for the URL: an executor for ftp: URLs, or an OkHttp call. notifyDelegates fails the
 * waiting delegates when asked and then resets the entry's delegates, connection and loadError.
 */
package app.lifts;

import android.os.Handler;
import android.os.Looper;

import app.main.ResponseHandler;

import model.JsonObject;
import model.NumberValue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import listeners.ColorProvider;
import api.ApiCallback;
import network.RequestCallback;
import tasks.IndexedRunnable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class FeedLoader {
	/**
	 * Matches a non-breaking space or a newline.
	 */
	public static final Pattern cleanupPattern = Pattern.compile("[\u00a0\n]");
	/**
	 * Must be assigned before enqueue or any load or fetch call.
	 */
	public static OkHttpClient httpClient;
	public ArrayList cache;

	static {
		Pattern.compile("^\\s+");
		Pattern.compile("& ");
	}

	public static Call enqueue(Request request, Callback callback) {
		Call call = httpClient.newCall(request);
		call.enqueue(callback);
		return call;
	}

	/**
	 * A linear search by url. An unknown url gets a new entry whose lastUpdate is the epoch, so it
	 * never counts as fresh.
	 */
	public final HashMap findEntry(String url) {
		for (Object o : cache) {
			HashMap entry = (HashMap)o;
			if (((String) entry.get("url")).equals(url)) {
				return entry;
			}
		}
		HashMap newEntry = new HashMap();
		newEntry.put("lastUpdate", new Date(0L));
		newEntry.put("url", url);
		newEntry.put("delegates", new ArrayList());
		cache.add(newEntry);
		return newEntry;
	}

	/**
	 * Converts defaultRefresh to milliseconds by multiplying by 1000, so 300 gives 300000. A
	 * missing key returns the fallback.
	 */
	public static long refreshIntervalOf(JsonObject source, long fallback) {
		NumberValue refreshInterval = (NumberValue)source.get("defaultRefresh");
		return refreshInterval != null ? (long) (1000L * refreshInterval.value) : fallback;
	}

	public static void notifyDelegates(FeedLoader loader, HashMap entry, boolean notify) {
		loader.getClass();
		ArrayList<ColorProvider> delegates = (ArrayList<ColorProvider>) entry.get("delegates");
		// loadError is set only while the delegates are being told of the failure and is removed
		// at the end. A delegate that calls load for the same URL inside onLoadFailed is therefore
		// failed at once, instead of being added to the list being iterated.
		if (!notify) {
			entry.put("loadError", 1);
			Iterator<ColorProvider> delegateIterator = delegates.iterator();
			while(delegateIterator.hasNext()) {
				ColorProvider delegate = delegateIterator.next();
				entry.get("url").toString();
				delegate.onLoadFailed();
			}
		}

		delegates.clear();
		entry.remove("connection");
		entry.remove("loadError");
	}

	public final void load(ColorProvider delegate, String url, JsonObject headers, Long maxAge) {
		HashMap entry = this.findEntry(url);
		if (entry.get("data") != null) {
			long now = System.currentTimeMillis();
			long lastUpdate = ((Date)entry.get("lastUpdate")).getTime();
			// Data is served when lastUpdate plus maxAge is still in the future, or when a
			// connection is already recorded for the entry.
			if (now < maxAge + lastUpdate || entry.get("connection") != null) {
				delegate.onDataLoaded((String)entry.get("data"), url);
				return;
			}
		}

		if (entry.get("loadError") != null) {
			String entryUrl = (String)entry.get("url");
			delegate.onLoadFailed();
		} else {
			((ArrayList)entry.get("delegates")).add(delegate);
			if (entry.get("connection") == null) {
				entry.remove("data");
				// ftp: URLs are fetched on a new single-thread executor by IndexedRunnable mode
				// 14, which is given a main-looper handler. The executor itself is stored as the
				// connection marker.
				if (entry.get("url").toString().startsWith("ftp:")) {
					Executor executor = Executors.newSingleThreadExecutor();
					Handler handler = new Handler(Looper.getMainLooper());
					String[] result = new String[1];
					executor.execute(new IndexedRunnable(entry, result, handler, 14));
					entry.put("connection", executor);
				} else {
					Call call;
					try {
						Request.Builder builder = new Request.Builder();
						builder.url((String)entry.get("url"));
						if (headers != null) {
							for(String key : headers.keys()) {
								builder.addHeader(key, headers.getString(key));
							}
						}

						Request request = builder.build();
						// ResponseHandler mode 2 receives this loader and the entry it should
						// fill.
						ResponseHandler responseHandler = new ResponseHandler(2, this, entry);
						call = enqueue(
								request, new RequestCallback(this, responseHandler, request, 0)
						);
					} catch (Exception e) {
						e.printStackTrace();
						call = null;
					}

					// If building the request threw, null is stored, so the entry shows no
					// connection and a later load starts a new request.
					entry.put("connection", call);
				}
			}
		}
	}

	/**
	 * Differs from fetchUrlSilently in passing mode 1 instead of 0 to RequestCallback and in also
	 * catching OutOfMemoryError.
	 */
	public final void fetchUrl(String url, ApiCallback callback) {
		try {
			Request.Builder builder = new Request.Builder();
			builder.url(url);
			Request request = builder.build();
			enqueue(request, new RequestCallback(this, callback, request, 1));
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	public final void fetchUrlSilently(String url, ApiCallback callback) {
		try {
			Request.Builder builder = new Request.Builder();
			builder.url(url);
			Request request = builder.build();
			enqueue(request, new RequestCallback(this, callback, request, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
