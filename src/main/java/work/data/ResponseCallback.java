/*
 * Multi-role callback whose behaviour depends on the mode set by its constructor and on what that
 * constructor puts in the untyped payload and extra slots. Each method casts those slots to the
 * types its role needs, so calling a method on an instance built for another mode fails with a
 * ClassCastException or NullPointerException. In its SourceEventListener and DrmEventListener role
 * it translates a child's window index and period id through buildEventTarget and posts a matching
 * event on the SourceList's handler. In its OkHttp Callback role it parses the JSON body and posts
 * follow-up work to TappedApp.mainHandler. Its other roles are per-thread date formats, an int id
 * set, caption track setup, marker files, request wrapping and a Task continuation.
 */
package work.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.welriria.apis.ResponseTask;
import com.welriria.app.TappedApp;

import compat.ContextHelper;

import app.lifts.AppUtils;
import app.lifts.DwellApi;
import app.lifts.TicketManager;

import db.Database;

import dispatch.ErrorRunnable;

import drm.DrmEventListener;

import errors.CreationException;

import events.ErrorEvent;

import factories.InstanceFactory;

import geometry.Vector3;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import ids.IdGenerator;

import ipc.BinderWrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import media.FormatBuilder;
import media.MediaFormat;
import media.MimeUtil;

import model.JsonObject;

import output.SinkProvider;
import output.TrackSink;

import playlist.LoadDataEvent;
import playlist.LoadErrorEvent;
import playlist.LoadEvent;
import playlist.PeriodEvent;
import playlist.PlaylistTimeline;
import playlist.SourceHolder;
import playlist.SourceList;

import processing.Processor;

import ranges.Endpoint;

import requests.RequestFactory;
import requests.RequestParams;
import requests.RequestSource;

import responses.ResponseParser;

import results.QueryResultRunnable;

import kotlin.jvm.internal.Intrinsics;

import source.LoadData;
import source.LoadInfo;
import source.PeriodId;
import source.SourceEventListener;

import storage.HttpRequest;

import app.tasks.ScheduledRunnable;

import util.CountEvent;
import util.EventHandler;
import util.SystemEventHandler;

public final class ResponseCallback implements SourceEventListener, DrmEventListener, RequestFactory, Continuation, InstanceFactory, Callback {
    // Selects which of the behaviours below an instance performs.
    public int mode;
    /**
     * Primary object for the current mode. Examples are the SourceHolder read by buildEventTarget,
     * the per-thread format map of getDateFormat, the caption format list, the request JSON of the
     * default HTTP path, or the wrapped RequestFactory.
     */
    public Object payload;
    /**
     * Secondary object for the current mode. Examples are the SourceList whose eventHandler
     * receives listener events, the TicketManager or DwellApi used by the HTTP paths, the HashSet
     * of ids, the TrackSink array, or the template DateFormat.
     */
    public Object extra;

    /**
     * Stores the three values exactly as given, with no checks.
     */
    public ResponseCallback(int mode, Object payload, Object extra) {
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Same effect as the (int, Object, Object) constructor, with the arguments taken in a
     * different order.
     */
    public ResponseCallback(Object extra, Object payload, int mode) {
        this.mode = mode;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Mode 10 holds a remote binder in exactly one slot. A platform Messenger goes into payload
     * and extra stays null. A binder that reports the compat messenger descriptor goes into extra,
     * wrapped in a BinderWrapper, and payload stays null.
     */
    public ResponseCallback(IBinder binder) throws RemoteException {
        this.mode = 10;
        String descriptor = binder.getInterfaceDescriptor();
        if (Objects.equals(descriptor, "android.os.IMessenger")) {
            this.payload = new Messenger(binder);
            this.extra = null;
        } else {
            // Any other descriptor, including a null one, is logged and rejected with
            // RemoteException, so a built instance always holds one usable messenger.
            if (!Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(descriptor)));
                throw new RemoteException();
            }
            this.extra = new BinderWrapper(binder);
            this.payload = null;
        }
    }

    /**
     * Mode 7 keeps the database plus an empty set backed by IdentityHashMap, so members are
     * compared by reference and equal but distinct objects are both kept. Every other mode keeps
     * the database plus an InsertAdapter built from this instance, the database and 3.
     */
    public ResponseCallback(Database workDatabase, int intValue) {
        this.mode = intValue;
        if (intValue != 7) {
            this.payload = workDatabase;
            this.extra = new InsertAdapter(this, workDatabase, 3);
        } else {
            Intrinsics.checkNotNullParameter(workDatabase, "database");
            this.payload = workDatabase;
            Set identitySet = Collections.newSetFromMap(new IdentityHashMap());
            Intrinsics.checkNotNullExpressionValue(identitySet, "newSetFromMap(IdentityHashMap())");
            this.extra = identitySet;
        }
    }

    /**
     * Modes 8 and 17 leave both slots null, and mode 9 starts with an empty string and an empty
     * list. Every other mode gets a ByteArrayOutputStream with a 512-byte initial capacity in
     * payload, wrapped by a DataOutputStream in extra, so bytes written through extra collect in
     * payload's buffer.
     */
    public ResponseCallback(int intExtra) {
        this.mode = intExtra;
        if (intExtra == 8) {
        } else if (intExtra != 9) {
            if (intExtra != 17) {
                this.payload = new ByteArrayOutputStream(512);
                this.extra = new DataOutputStream((ByteArrayOutputStream) this.payload);
            }
        } else {
            this.payload = "";
            this.extra = new ArrayList();
        }
    }

    /**
     * Mode 13 keeps the display metrics and an empty HashSet, the kind of set that containsId,
     * addId and removeId expect in extra.
     */
    public ResponseCallback(DisplayMetrics metrics) {
        this.mode = 13;
        this.payload = metrics;
        this.extra = new HashSet();
    }

    public ResponseCallback(Context context) {
        this.mode = 15;
        this.payload = context;
        this.extra = null;
    }

    /**
     * Mode 6 is the setup used by configureCaptionTracks. payload is the list of caption formats,
     * and extra is a TrackSink array of the same length, which starts all null and is filled one
     * slot at a time there.
     */
    public ResponseCallback(List list) {
        this.mode = 6;
        this.payload = list;
        this.extra = new TrackSink[list.size()];
    }

    /**
     * Mode 14 is always set here, and the int argument is not read. payload holds an editor for a
     * shared-preferences file opened in private mode (0), and extra holds a key name. Going
     * through the application context keeps the editor from holding the caller's Activity or
     * Service.
     */
    public ResponseCallback(Context context, int mode) {
        this.mode = 14;
        Context applicationContext = context.getApplicationContext();
        this.extra = "core-google-shortcuts.TINK_KEYSET";
        this.payload = applicationContext.getSharedPreferences("core-google-shortcuts.PREF_FILE_NAME", 0).edit();
    }

    public ResponseCallback(Processor transControllerProcessor) {
        this.mode = 12;
        this.extra = new HashSet();
        // getClass() is called only to throw a NullPointerException for a null processor before it
        // is stored.
        transControllerProcessor.getClass();
        this.payload = transControllerProcessor;
    }

    /**
     * Delegates to the two-argument form, so both constructors give a mode 22 date-format cache.
     */
    public ResponseCallback(SimpleDateFormat dateFormat) {
        this(dateFormat, 0);
        this.mode = 22;
    }

    /**
     * payload maps each Thread to its own clone of the template format kept in extra. The
     * WeakHashMap lets entries for threads that no longer exist be collected, and the synchronized
     * wrapper keeps puts from different threads from corrupting the map.
     */
    public ResponseCallback(SimpleDateFormat dateFormat, int mode) {
        this.mode = 22;
        this.payload = Collections.synchronizedMap(new WeakHashMap());
        this.extra = dateFormat;
    }

    public ResponseCallback(Endpoint first, Endpoint second) {
        this.mode = 11;
        // The two getClass() calls reject a null endpoint with a NullPointerException before
        // either is stored.
        first.getClass();
        second.getClass();
        if (!(0.0f <= 0.0f)) {
            throw new IllegalArgumentException();
        }
        this.payload = first;
        this.extra = second;
    }

    /**
     * Resolves the stable pointer id to the pointer's index in this event, because indices can
     * shift as other pointers go down or up while ids do not. It returns that pointer's x and y
     * with z fixed at 0.
     */
    public static Vector3 pointerCoords(MotionEvent motionEvent, int pointerId) {
        int i = motionEvent.findPointerIndex(pointerId);
        return new Vector3(motionEvent.getX(i), motionEvent.getY(i), 0.0f);
    }

    /**
     * Each listener callback follows the same pattern. It translates the child coordinates with
     * buildEventTarget, drops the notification when that returns null, and otherwise posts an
     * event carrying this instance, the translated pair and the arguments. The trailing int
     * differs from callback to callback and is passed to the event class as given.
     */
    @Override
    public final void notifyLoadError(int i, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData, IOException error, boolean canceled) {
        Pair events = buildEventTarget(i, mediaPeriodId);
        // A null target means the period id matched none of the holder's periods, so the error is
        // not reported.
        if (events != null) {
            ((SystemEventHandler) ((SourceList) this.extra).eventHandler).post(new LoadErrorEvent(this, events, loadInfo, loadData, error, canceled, 0));
        }
    }

    @Override
    public final void notifyUpstreamDiscarded(int i, PeriodId mediaPeriodId, LoadData loadData) {
        Pair events = buildEventTarget(i, mediaPeriodId);
        // Upstream-discarded posts LoadDataEvent with 0, and downstream-format-changed posts the
        // same class with 1.
        if (events != null) {
            ((SystemEventHandler) ((SourceList) this.extra).eventHandler).post(new LoadDataEvent(this, events, loadData, 0));
        }
    }

    @Override
    public final void notifyDrmKeysRemoved(int mode, PeriodId mediaPeriodId) {
        Pair events = buildEventTarget(mode, mediaPeriodId);
        // PeriodEvent is shared by four callbacks: session released uses 0, media period released
        // 1, DRM keys removed 2 and media period removed 3.
        if (events != null) {
            ((SystemEventHandler) ((SourceList) this.extra).eventHandler).post(new PeriodEvent(this, events, 2));
        }
    }

    @Override
    public final void notifyLoadStarted(int i, PeriodId mediaPeriodId, LoadInfo loadInfo, LoadData loadData) {
        Pair events = buildEventTarget(i, mediaPeriodId);
        // LoadEvent is shared by three callbacks: load cancelled uses 0, load started 1 and load
        // completed 2.
        if (events != null) {
            ((SystemEventHandler) ((SourceList) this.extra).eventHandler).post(new LoadEvent(this, events, loadInfo, loadData, 1));
        }
    }

    @Override
    public final void notifyDownstreamFormatChanged(int windowIndex, PeriodId mediaPeriodId, LoadData mediaLoadData) {
        Pair events = buildEventTarget(windowIndex, mediaPeriodId);
        if (events != null) {
            EventHandler queue = ((SourceList) this.extra).eventHandler;
            LoadDataEvent event = new LoadDataEvent(this, events, mediaLoadData, 1);
            ((SystemEventHandler) queue).post(event);
        }
    }

    /**
     * Creates an empty file named by payload inside the directory of the HttpRequest in extra.
     * createNewFile returns false rather than failing when the file already exists, so a repeat
     * call leaves the existing marker in place. An IOException is logged and not rethrown.
     */
    public final void createMarkerFile() {
        try {
            HttpRequest request = (HttpRequest) this.extra;
            String markerName = (String) this.payload;
            // getClass() throws a NullPointerException early if extra is null, before the
            // directory is read.
            request.getClass();
            new File((File) request.directory, markerName).createNewFile();
        } catch (IOException error) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + ((String) this.payload), error);
        }
    }

    @Override
    public final void notifyDrmSessionError(int windowIndex, PeriodId mediaPeriodId, Exception error) {
        Pair events = buildEventTarget(windowIndex, mediaPeriodId);
        if (events != null) {
            EventHandler queue = ((SourceList) this.extra).eventHandler;
            ErrorEvent event = new ErrorEvent(this, events, error, 2);
            ((SystemEventHandler) queue).post(event);
        }
    }

    /**
     * Loops over the caption formats in payload. For each one it opens a track of type 3 on the
     * provider under the generator's id, gives that track a format copied from the source, and
     * stores the sink in the matching slot of extra. The loop ends when the index reaches the
     * array length, so an empty list opens no tracks.
     */
    public final void configureCaptionTracks(SinkProvider provider, IdGenerator idGenerator) {
        int i = 0;
        while (true) {
            TrackSink[] outputs = (TrackSink[]) this.extra;
            if (i >= outputs.length) {
                return;
            }
            // next() runs once per format before the id is read, so each format's track is
            // requested with the id current after that call.
            idGenerator.next();
            idGenerator.checkStarted();
            TrackSink output = provider.track(idGenerator.id, 3);
            MediaFormat format = (MediaFormat) ((List) this.payload).get(i);
            String mimeType = format.sampleMimeType;
            // The assertion is told whether the MIME type is one of the two CEA caption types. Its
            // message includes the offending type.
            Assertions.checkArgument("Invalid closed caption MIME type provided: " + mimeType, "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType));
            String id = format.id;
            // A format with no id of its own takes the generator's current formatId.
            if (id == null) {
                idGenerator.checkStarted();
                id = idGenerator.formatId;
            }
            FormatBuilder builder = new FormatBuilder();
            builder.id = id;
            // The copy keeps only the id, the normalized MIME type, selection flags, language,
            // accessibility channel and initialization data from the source format.
            builder.sampleMimeType = MimeUtil.normalize(mimeType);
            builder.selectionFlags = format.selectionFlags;
            builder.language = format.language;
            builder.accessibilityChannel = format.accessibilityChannel;
            builder.initializationData = format.initializationData;
            output.setFormat(new MediaFormat(builder));
            outputs[i] = output;
            i++;
        }
    }

    /**
     * Both branches parse the body as JSON inside try-with-resources, so the body is closed
     * whether parsing succeeds or throws. Follow-up work is posted to TappedApp.mainHandler
     * instead of being run on the callback thread.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 20:
                ResponseBody body = response.body();
                try (ResponseBody responseBody = body) {
                    JsonObject jsonObject = (JsonObject) AppUtils.parseJson(responseBody.string());
                    if (response.isSuccessful()) {
                        // On a successful status in mode 20, a ResponseTask receives this callback
                        // and the parsed JSON.
                        TappedApp.mainHandler.post(new ResponseTask(2, this, jsonObject));
                    } else {
                        // Only a 401 posts a ScheduledRunnable for this instance. Other failure
                        // codes in mode 20 post nothing.
                        if (response.code() == 401) {
                            TappedApp.mainHandler.post(new ScheduledRunnable(this, 20));
                        }
                        DwellApi dwellApi = (DwellApi) this.extra;
                        new Exception(String.format("%s\n%s", jsonObject.getString("error"), (String) this.payload));
                        DwellApi instance = DwellApi.INSTANCE;
                        dwellApi.getClass();
                    }
                } catch (Exception error) {
                    DwellApi dwellApi = (DwellApi) this.extra;
                    DwellApi instance = DwellApi.INSTANCE;
                    dwellApi.getClass();
                }
                return;
            default:
                ResponseBody body2 = response.body();
                try (ResponseBody responseBody = body2) {
                    JsonObject jsonObject2 = (JsonObject) AppUtils.parseJson(responseBody.string());
                    JsonObject data = (JsonObject) jsonObject2.get("data");
                    boolean success = response.isSuccessful();
                    // An unsuccessful status, or a reply that has a top-level errors member even
                    // with a 2xx code, goes to ErrorRunnable with the JSON and the raw response.
                    if (!success || jsonObject2.members.containsKey("errors")) {
                        TappedApp.mainHandler.post(new ErrorRunnable(this, jsonObject2, response, 23));
                    } else {
                        // The query string is read from the request JSON kept in payload and is
                        // handed on with the parsed reply and its data member.
                        String query = ((JsonObject) this.payload).getString("query");
                        TappedApp.mainHandler.post(new QueryResultRunnable(this, query, jsonObject2, data, response, 2));
                    }
                } catch (Exception | OutOfMemoryError error) {
                    TicketManager ticketManager = (TicketManager) this.extra;
                    ticketManager.getClass();
                    TappedApp.mainHandler.post(new ScheduledRunnable(ticketManager, 28));
                }
                return;
        }
    }

    @Override
    public final void notifyLoadCompleted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData) {
        Pair events = buildEventTarget(windowIndex, mediaPeriodId);
        if (events != null) {
            EventHandler queue = ((SourceList) this.extra).eventHandler;
            LoadEvent event = new LoadEvent(this, events, loadEventInfo, mediaLoadData, 2);
            ((SystemEventHandler) queue).post(event);
        }
    }

    @Override
    public final void notifyDrmSessionsAcquired(int index, PeriodId mediaPeriodId, int count) {
        Pair events = buildEventTarget(index, mediaPeriodId);
        if (events != null) {
            ((SystemEventHandler) ((SourceList) this.extra).eventHandler).post(new CountEvent(this, events, count, 1));
        }
    }

    @Override
    public final void onFailure(Call call, IOException error) {
        // In mode 20 a network failure posts nothing. Every other mode hands the TicketManager in
        // extra a ScheduledRunnable with 28, the same one used when parsing fails in onResponse.
        switch (this.mode) {
            case 20:
                break;
            default:
                TicketManager ticketManager = (TicketManager) this.extra;
                ticketManager.getClass();
                TappedApp.mainHandler.post(new ScheduledRunnable(ticketManager, 28));
                break;
        }
    }

    @Override
    public final void notifyLoadCancelled(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData) {
        Pair events = buildEventTarget(windowIndex, mediaPeriodId);
        if (events != null) {
            EventHandler queue = ((SourceList) this.extra).eventHandler;
            LoadEvent event = new LoadEvent(this, events, loadEventInfo, mediaLoadData, 0);
            ((SystemEventHandler) queue).post(event);
        }
    }

    @Override
    public final void notifyDrmSessionReleased(int windowIndex, PeriodId mediaPeriodId) {
        Pair events = buildEventTarget(windowIndex, mediaPeriodId);
        if (events != null) {
            EventHandler queue = ((SourceList) this.extra).eventHandler;
            PeriodEvent event = new PeriodEvent(this, events, 0);
            ((SystemEventHandler) queue).post(event);
        }
    }

    /**
     * This never returns normally: it always throws CreationException with the message held in
     * payload.
     */
    @Override
    public final Object fail() {
        throw new CreationException((String) this.payload);
    }

    /**
     * DateFormat instances are not thread-safe, so each thread gets its own clone of the template
     * in extra. The first call on a thread clones the template and caches the copy under that
     * thread, and later calls return the cached copy. The get and put are separate steps, but each
     * key is only used by its own thread, so one thread never creates two clones.
     */
    public final DateFormat getDateFormat() {
        DateFormat dateFormat = (DateFormat) ((Map) this.payload).get(Thread.currentThread());
        if (dateFormat == null) {
            dateFormat = (DateFormat) ((DateFormat) this.extra).clone();
            ((Map) this.payload).put(Thread.currentThread(), dateFormat);
        }
        return dateFormat;
    }

    /**
     * Maps a child's window index and period id into the combined timeline. The index is shifted
     * by the holder's indexOffset, and the period id is found by sequence in the holder's
     * periodIds and then rewritten so its uid is Pair(holder uid, child uid). For example,
     * indexOffset 4 and windowIndex 1 give window 5.
     */
    public final Pair buildEventTarget(int windowIndex, PeriodId mediaPeriodId) {
        PeriodId resolvedPeriodId = null;
        // A null period id skips the lookup and yields the shifted index paired with null.
        if (mediaPeriodId != null) {
            SourceHolder holder = (SourceHolder) this.payload;
            int i = 0;
            while (true) {
                if (i < holder.periodIds.size()) {
                    // Only the sequence numbers are compared, and the first match ends the search.
                    if (((PeriodId) holder.periodIds.get(i)).sequence == mediaPeriodId.sequence) {
                        Object uid = holder.uid;
                        int defaultIndex = PlaylistTimeline.DEFAULT_INDEX;
                        resolvedPeriodId = mediaPeriodId.withUid(Pair.create(uid, mediaPeriodId.uid));
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            // A non-null id whose sequence the holder does not list yields null, which every
            // listener callback treats as a reason to drop the event.
            if (resolvedPeriodId == null) {
                return null;
            }
        }
        return Pair.create(Integer.valueOf(((SourceHolder) this.payload).indexOffset + windowIndex), resolvedPeriodId);
    }

    @Override
    public final void notifyMediaPeriodRemoved(int windowIndex, PeriodId mediaPeriodId) {
        Pair events = buildEventTarget(windowIndex, mediaPeriodId);
        if (events != null) {
            EventHandler queue = ((SourceList) this.extra).eventHandler;
            PeriodEvent event = new PeriodEvent(this, events, 3);
            ((SystemEventHandler) queue).post(event);
        }
    }

    /**
     * Ids are boxed to Integer, so the HashSet in extra compares them by value.
     */
    public final boolean containsId(int id) {
        return ((HashSet) this.extra).contains(Integer.valueOf(id));
    }

    /**
     * payload must hold an Intent, and extra an optional options Bundle. The same Intent is
     * reused, so each call overwrites its data URI before the activity is started through
     * ContextHelper.
     */
    public final void openUri(Context context, Uri uri) {
        ((Intent) this.payload).setData(uri);
        ContextHelper.startActivity(context, (Intent) this.payload, (Bundle) this.extra);
    }

    /**
     * Wraps the RequestFactory in payload: the request it builds is passed with 4 and the list in
     * extra to a new l_2. createDefaultRequest does the same for the default request.
     */
    @Override
    public final ResponseParser createRequest(RequestSource primary, RequestParams previous) {
        RequestFactory factory = (RequestFactory) this.payload;
        return new com.google.firebase.iid.l_2(4, factory.createRequest(primary, previous), (List) this.extra);
    }

    public final void removeId(int id) {
        ((HashSet) this.extra).remove(Integer.valueOf(id));
    }

    @Override
    public final void notifyMediaPeriodReleased(int windowIndex, PeriodId mediaPeriodId) {
        Pair events = buildEventTarget(windowIndex, mediaPeriodId);
        if (events != null) {
            EventHandler queue = ((SourceList) this.extra).eventHandler;
            PeriodEvent event = new PeriodEvent(this, events, 1);
            ((SystemEventHandler) queue).post(event);
        }
    }

    public final void addId(int id) {
        if (!containsId(id)) {
            ((HashSet) this.extra).add(Integer.valueOf(id));
        }
    }

    /**
     * Task continuation: after the task finishes, it removes the Pair in extra from the store's b
     * while holding the store's monitor. It then returns the task itself, so later steps in the
     * chain see the same result.
     */
    @Override
    public final Object then(Task task) {
        com.google.firebase.iid.k_2 store = (com.google.firebase.iid.k_2) this.payload;
        Pair pair = (Pair) this.extra;
        synchronized (store) {
            store.b.remove(pair);
        }
        return task;
    }

    @Override
    public final ResponseParser createDefaultRequest() {
        RequestFactory factory = (RequestFactory) this.payload;
        return new com.google.firebase.iid.l_2(4, factory.createDefaultRequest(), (List) this.extra);
    }
}
