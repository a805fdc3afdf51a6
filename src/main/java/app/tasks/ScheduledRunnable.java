/*
 * Runs one short deferred action, chosen by the action code fixed at construction and applied to
 * the owner object, which each case casts to the type it expects, so a mismatched owner throws
 * ClassCastException. The cases cover menu rebuilding, list auto-scrolling, drawer peeking,
 * Room-style table invalidation, analytics backgrounding, wake-lock timeouts, bottom-sheet
 * settling and several app broadcasts, toasts and network requests. Case 2 reposts this same
 * instance on each animation frame until scrolling stops. queryInvalidatedTableIds is the helper
 * case 7 calls inside its transaction. Any code with no case of its own falls to the default,
 * which expects a CalloutHighlight owner.
 */
package app.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import services.AnalyticsComponent;
import services.AnalyticsLog;
import services.AnalyticsService;
import services.BackgroundTransition;
import services.CallbackHolder;
import services.Flags;
import services.ScheduledCheck;
import services.SessionStore;
import services.TriggerManager;
import services.TriggerTask;

import app.lifts.AccountManager;
import app.lifts.DefaultConstants;
import app.lifts.DwellApi;
import app.lifts.FeedLoader;
import app.lifts.LeaderboardManager;
import app.lifts.LocationTracker;
import app.lifts.PreferenceStore;
import app.lifts.StravaController;
import app.lifts.WebcamManager;

import kotlin.collections.builders.SetBuilder;
import mapview.CalloutView;
import dragging.DragTracker;
import drawables.ToggleDrawable;
import drawer.DrawerLayoutDragCallback;
import drawer.DrawerLayoutParams;
import work.data.ResponseCallback;
import holders.TargetHolder;
import requests.GetRequestCallback;
import jobs.DeferredJob;
import menus.MenuModel;
import okhttp3.Headers;
import okhttp3.Request;
import persistence.TableChangeTracker;
import persistence.TableObserverEntry;
import power.WakeLockHolder;
import scrolling.ListAutoScroller;
import scrolling.ScrollerState;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import sheets.SettleTracker;
import sqlite.SimpleSqlQuery;
import sqlite.SqlDatabase;
import sqlite.SqlStatement;
import viewsupport.ViewSupport;

public final class ScheduledRunnable implements Runnable {
  /**
   * Selects which switch case run executes; it never changes after construction.
   */
  public final int action;
  /**
   * Target of the action, cast per case in run and in queryInvalidatedTableIds.
   */
  public final Object owner;

  public ScheduledRunnable(Object owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  /**
   * Reads the first column of every log row flagged invalidated into a set, closes the cursor on
   * both the normal and the throwing path, and only when the set is non-empty runs the owner's
   * cleanupStatement; it expects to be called inside the transaction that case 7 opens.
   */
  public final Set queryInvalidatedTableIds() {
    TableChangeTracker tracker = (TableChangeTracker) this.owner;
    SetBuilder tableIds = new SetBuilder();
    SimpleSqlQuery query = new SimpleSqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;");
    Cursor cursor = tracker.database.query(query, null);
    try {
      while (cursor.moveToNext()) {
        tableIds.add(cursor.getInt(0));
      }
    } catch (Throwable th2) {
      try {
        throw th2;
      } finally {
        kotlin.io.CloseableKt.closeFinally(cursor, th2);
      }
    }
    kotlin.io.CloseableKt.closeFinally(cursor, null);
    // Freezes the builder into the returned set; an empty log yields an empty set and skips the
    // cleanup update.
    Set tableIds2 = SetsKt.build(tableIds);
    if (!tableIds2.isEmpty()) {
        if (((TableChangeTracker) this.owner).cleanupStatement == null) {
            throw new IllegalStateException("Required value was null.");
        }
        SqlStatement db = ((TableChangeTracker) this.owner).cleanupStatement;
        if (db == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
      db.executeUpdateDelete();
    }
    return tableIds2;
  }

  @Override
  public final void run() {
    Object obj;
    int id = action;
    switch (id) {
      case 0: {
        // Rebuilds the host menu: item updates are suspended while a MenuModel is cleared and
        // refilled, so listeners see one change rather than one per item.
        ToolbarActionHost delegate = (ToolbarActionHost) owner;
        Window.Callback c = delegate.windowCallback;
        Menu menu = delegate.getMenu();
        MenuModel mb = null;
        boolean ok = ((mb = menu instanceof MenuModel ? (MenuModel)menu : null) != null);
        if (ok) {
          mb.suspendItemUpdates();
        }
        try {
          menu.clear();
          // Panel 0 is created and then prepared; if either callback returns false the menu is
          // cleared again so no half-built menu stays visible.
          if (!(c.onCreatePanelMenu(0, menu) && c.onPreparePanel(0, null, menu))) {
            menu.clear();
          }
        } finally {
          // Runs even when a callback throws, so updates are never left suspended.
          if (ok) {
            mb.resumeItemUpdates();
          }
        }
        break;
      }
        
    // Recomputes the drawable's state and then invalidates it so the change is redrawn.
    case 1:
        ((ToggleDrawable)owner).updateState(true);
        ((ToggleDrawable)owner).invalidateSelf();
        break;
        
    case 2: {
      ListAutoScroller helper = (ListAutoScroller)owner;
        if (helper.animating) {
          // A pending reset restarts the ramp from the current animation time with no stop time
          // set yet.
          if (helper.needsReset) {
            helper.needsReset = false;
            ScrollerState scrollerState = helper.scroller;
            scrollerState.getClass();
            long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            scrollerState.startTime = currentTimeMillis;
            scrollerState.stopTime = -1L;
            scrollerState.deltaTime = currentTimeMillis;
            scrollerState.stopValue = 0.5F;
          }
          ScrollerState scrollerState2 = helper.scroller;
          // Scrolling ends once the ramp-down after the stop time has elapsed or the helper no
          // longer wants to animate; otherwise this frame scrolls and reposts.
          if ((scrollerState2.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scrollerState2.stopTime + scrollerState2.rampDownDuration) || !helper.shouldAnimate()) {
            helper.animating = false;
          } else {
            // A one-shot ACTION_CANCEL (action 3) is sent to the target so its own touch handling
            // lets go before the list is moved programmatically.
            if (helper.needsCancel) {
              helper.needsCancel = false;
              long u = SystemClock.uptimeMillis();
              MotionEvent d = MotionEvent.obtain(u, u, 3, 0.0F, 0.0F, 0);
              helper.target.onTouchEvent(d);
              d.recycle();
            }
            // deltaTime is 0 only when the ramp was never started, so a delta cannot be measured.
            if (scrollerState2.deltaTime == 0L) {
              throw new RuntimeException("Cannot compute scroll delta before calling start()");
            }
            long currentTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
            float e = scrollerState2.valueAt(currentTimeMillis2);
            float f = -4.0F * e;
            long j2 = currentTimeMillis2 - scrollerState2.deltaTime;
            scrollerState2.deltaTime = currentTimeMillis2;
            // The factor is 4e(1-e); with e = 0.5 and 16 ms since the last frame it gives 16 × 1,
            // which is then multiplied by targetVelocity to get the pixel distance.
            float f4 = j2 * (4.0F * e + f * e);
            helper.listView.scrollListBy((int)(f4 * scrollerState2.targetVelocity));
            View view = helper.target;
            WeakHashMap map = ViewSupport.animatorMap;
            // Reposting this instance keeps the loop running on the next frame until the check
            // above clears animating.
            view.postOnAnimation(this);
          }
        }
        break;
    }
        
    case 3:
        ((DragTracker) this.owner).setDragState(0);
        break;
        
    case 4: {
      DrawerLayoutDragCallback dr = ((DrawerLayoutDragCallback)owner);
        // Gravity 3 is LEFT and 5 is RIGHT; the target x shows only edgeSize pixels of the drawer
        // inside the layout.
        boolean left = (((DrawerLayoutDragCallback) owner).gravity == 3);
        int noDims = ((DrawerLayoutDragCallback) owner).dragHelper.edgeSize;
        View dv = null;
        boolean on = false;
        int dx = 0;
        int os = 5;
        if (left) {
            int width;
            dv = dr.drawerLayout.d(3);
            // A left drawer peeks at x = edgeSize - width, for example 40 - 300 = -260; a missing
            // drawer gives 0.
            width = dv == null ? 0 : -dv.getWidth();
            dx = width + noDims;
            on = true;
        } else {
            dv = dr.drawerLayout.d(5);
            dx = dr.drawerLayout.getWidth() - noDims;
        }
        // Slides only when the drawer is still farther out than the peek position on its side.
        if (dv != null && (on && dv.getLeft() < dx || (!on && dv.getLeft() > dx))) {
            View view = dv;
            if (dr.drawerLayout.g(view) == 0) {
                DrawerLayoutParams lp = (DrawerLayoutParams) view.getLayoutParams();
                DrawerLayoutDragCallback c = dr;
                c.dragHelper.smoothSlideViewTo(dv, dx, dv.getTop());
                lp.isPeeking = true;
                c.drawerLayout.invalidate();
                // The drawer on the opposite side is looked up and passed to b.
                if ((((DrawerLayoutDragCallback) owner).gravity == 3)) {
                    os = 5;
                } else {
                    os = 3;
                }
                View tv = ((DrawerLayoutDragCallback) owner).drawerLayout.d(os);
                if (tv != null) {
                    dr.drawerLayout.b(tv);
                }
                DrawerLayout parent = dr.drawerLayout;
                // Once per layout, every child gets an ACTION_CANCEL so in-progress touches stop,
                // and q is set so this is not repeated.
                if (!parent.q) {
                    long n = SystemClock.uptimeMillis();
                    MotionEvent e2 = MotionEvent.obtain(n, n, 3, 0.0F, 0.0F, 0);
                    int cc = parent.getChildCount();
                    for (int r2 = 0; r2 < cc; r2++) {
                        parent.getChildAt(r2).dispatchTouchEvent(e2);
                    }
                    e2.recycle();
                    parent.q = true;
                }
            }
            break;
        }

      break;
    }
      
    case 5: {
        // The pending value is swapped for the shared sentinel k under lock a, then passed to h
        // outside the lock so the call does not hold it.
        synchronized (((androidx.lifecycle.d0_2) owner).a) {
          Object pending = ((androidx.lifecycle.d0_2) owner).f;
          androidx.lifecycle.d0_2 d2 = (androidx.lifecycle.d0_2)owner;
          Object notSet = androidx.lifecycle.d0_2.k;
          d2.f = notSet;
          obj = pending;
        }
        androidx.lifecycle.d0_2 liveData = ((androidx.lifecycle.d0_2) owner);
        liveData.h(obj);
        break;
        
    }
        
    case 6:
        ((DeferredJob) this.owner).execute();
        break;
        
    case 7: {
        TableChangeTracker tracker = (TableChangeTracker) owner;
        // The read lock keeps the database from being closed while the invalidation log is read.
        Lock lock = tracker.database.readWriteLock.readLock();
        lock.lock();
        Set set;
        try {
          // Runs only when the tracker is initialized, a refresh was requested (the flag is
          // cleared atomically so concurrent runs do one refresh), and no transaction is already
          // open; the early return still unlocks in finally.
          if (!(tracker.ensureInitialized() && tracker.pendingRefresh.compareAndSet(true, false)
              && !tracker.database.getOpenHelper().getWritableDatabase().inTransaction())) {
            return;
          }
          SqlDatabase database = tracker.database.getOpenHelper().getWritableDatabase();
          // Reading and clearing the log share one transaction, so a failure rolls back the
          // cleanup along with the read.
          database.beginTransactionNonExclusive();
          try {
            set = queryInvalidatedTableIds();
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        } catch (IllegalStateException e) {
          Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
          set = EmptySet.INSTANCE;
        } catch (SQLiteException e) {
          Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
          set = EmptySet.INSTANCE;
        } finally {
          lock.unlock();
        }
        // notify every registered observer about the changed tables
        if (!set.isEmpty()) {
          // Observers are iterated while holding their collection's lock so registrations cannot
          // change it mid-loop.
          synchronized (tracker.observers) {
            Iterator iterator = tracker.observers.iterator();
            while (iterator.hasNext()) {
              ((TableObserverEntry) ((Map.Entry) iterator.next()).getValue()).notifyTables(set);
            }
          }
        }
        break;
        
    }
        
    case 8: {
        ViewPager vp = (ViewPager)owner;
        vp.setScrollState(0);
        break;
    }
        
    case 9: {
       // Fails the pending task with a TIMEOUT IOException; the warning is logged only when this
       // call completed it, not when a response already arrived.
       IOException exception = new IOException("TIMEOUT");
       if (((TaskCompletionSource) this.owner).trySetException(exception)) {
           Log.w("Rpc", "No response");
       }
       break;
    }
       
    case 10: {
        // Marks the app backgrounded in prefs and on the component, checking first that this runs
        // on the worker thread.
        BackgroundTransition t = (BackgroundTransition)owner;
        TargetHolder c22 = t.session;
        ((AnalyticsComponent) c22.target).checkOnWorkerThread();
        ((AnalyticsComponent) c22.target).getLog().debug.log("Application going to the background");
        ((AnalyticsComponent) c22.target).getPrefs().backgrounded.set(true);
        AnalyticsComponent component = (AnalyticsComponent) c22.target;
        component.checkOnWorkerThread();
        component.inBackground = true;
        AnalyticsComponent current = (AnalyticsComponent) c22.target;
        if (!current.getConfig().isDisabled()) {
            // With SESSION_END_FIRST the session ends before the timer check is cancelled;
            // otherwise the check is cancelled first. Both are skipped when the config is
            // disabled.
            if (((AnalyticsComponent) c22.target).getConfig().isEnabled(null, Flags.SESSION_END_FIRST)) {
                long l = t.elapsedMillis;
                ((AnalyticsComponent) c22.target).endSession(l, false, false);
                ((ScheduledCheck) ((AnalyticsComponent) c22.target).timer.check).cancel();
            } else {
                ((ScheduledCheck) ((AnalyticsComponent) c22.target).timer.check).cancel();
                long l = t.elapsedMillis;
                ((AnalyticsComponent) c22.target).endSession(l, false, false);
            }
        }
        Long l3 = t.timestampMillis;
        ((AnalyticsComponent) c22.target).getLog().verbose.logWith("Application backgrounded at: timestamp_millis", l3);
        break;
        
    }
        
    case 11: {
        AnalyticsService trig = (AnalyticsService)this.owner;
        SessionStore session = trig.sessionStore;
        AnalyticsService.requireStore(session);
        session.checkOnWorkerThread();
        // Only a stored trigger state of 1 starts trigger work, on a new thread with TriggerTask
        // kind 3.
        if (session.readTriggerState() == 1L) {
            TriggerManager p = trig.triggerManager;
            AnalyticsService.requireTriggers(p);
            new Thread(new TriggerTask(p, 3)).start();
        } else {
            AnalyticsLog b = trig.log;
            AnalyticsService.requireLog(b);
            b.warn.log("registerTrigger called but app not eligible");
        }
        break;
        
    }
        
    case 12: {
        WakeLockHolder wake = (WakeLockHolder)owner;
        Object obj2 = wake.lock;
        // After a timeout, a still-held lock is released once; if it is held even then, heldCount
        // is forced to 1 and releaseAll drops the rest.
        synchronized (obj2) {
            if (wake.isHeld()) {
                Log.e("WakeLock", String.valueOf(wake.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                wake.releaseOnce();
                if (wake.isHeld()) {
                    wake.heldCount = 1;
                    wake.releaseAll();
                }
            }
        }
        break;
    }
        
    case 13: {
        SettleTracker d22 = (SettleTracker)owner;
        // Clearing posted lets the settle step be posted again.
        d22.posted = false;
        BottomSheetBehavior bs = ((BottomSheetBehavior) d22.behavior);
        boolean a = false;
        // While M keeps settling, settleTo continues toward targetState; once it stops and L
        // equals 2, targetState is passed to C.
        if ((bs.M != null && bs.M.continueSettling())) {
            a = true;
        }
        if (a) {
            d22.settleTo(d22.targetState);
        } else if (((BottomSheetBehavior) d22.behavior).L == 2) {
            BottomSheetBehavior bp = (BottomSheetBehavior) d22.behavior;
            bp.C(d22.targetState);
        }
        break;
        
    }
        
    case 14: {
        // Simulates a click on the layout's inner view and skips drawable state animations.
        View e3 = ((TextInputLayout)owner).c.g;
        e3.performClick();
        e3.jumpDrawablesToCurrentState();
        break;
    }
        
    // Sets the owner's thread-local flag to true for the thread running this.
    case 15:
        ((java.lang.ThreadLocal)((com.google.firebase.messaging.u_2)owner).e).set(Boolean.TRUE);
        break;
        
    case 16: {
        androidx.fragment.app.g_2 win = (androidx.fragment.app.g_2)owner;
        PopupWindow p = ((PopupWindow)win.c);
        // Dismisses the popup at most once; the field is cleared so a later run does nothing.
        if (p != null) {
            p.dismiss();
            win.c = null;
        }
        break;
        
    }
        
    case 17: {
        CallbackHolder h = (CallbackHolder)this.owner;
        String s10 = WebcamManager.camsUpdatedAction;
        // Clears cached images, switches the active list to the summer list, refetches setup URLs,
        // then broadcasts the update with value 128.
        WebcamManager wm = (WebcamManager) h.target;
        wm.imageCache.evictAll();
        wm.camList = wm.summerCamList;
        wm.prefetchSetupUrls();
        TappedApp.broadcastWithNote(s10, 128, null);
        break;
    }
        
    case 18:
        TappedApp.showToast(0, "Unable to update cams");
        break;
        
    case 19:
        TappedApp.showToast(0, "Unable to update contacts");
        break;
        
    case 20: {
        ResponseCallback cb_ = (ResponseCallback)owner;
        String s = (String) cb_.payload;
        // Payloads beginning with auth skip re-authentication.
        if (!s.startsWith("auth")) {
            DwellApi d = (DwellApi) cb_.extra;
            DwellApi inst = DwellApi.INSTANCE;
            d.authenticate();
        }
        break;
    }
        
    case 21: {
        LeaderboardManager l = (LeaderboardManager)owner;
        // Requests group locations only when a group is selected, using the resort contacts id and
        // the group's group_id.
        if (l.currentGroup != null) {
            l.sendAuthorizedRequest(String.format("resorts/%s/user_groups/%s/locations", TappedApp.resortState.getContactsId(), l.currentGroup.getValue("group_id")));
        }
        break;
    }
        
    case 22: {
        LocationTracker tr = LocationTracker.getInstance();
        long s2 = System.currentTimeMillis();
        tr.getClass();
        // The pref_suspend preference indexes loggingIntervals to give an idle limit in seconds; 0
        // or less disables the check.
        int secs = LocationTracker.loggingIntervals[PreferenceStore.getIntString("pref_suspend")];
        // With secs = 600, tracking is suspended once over 600 000 ms have passed since the last
        // location, and the message reports 10 min.
        if (secs > 0 && s2 > secs * 1000L + tr.lastLocationTime) {
            PointF p1 = tr.lastPoint;
            // A stored point with both coordinates non-zero counts as a real position; otherwise
            // the outside-map-area message, summer or winter, is used.
            if ((p1 != null && (p1.x != 0.0F && p1.y != 0.0F))) {
                tr.suspendTracking(String.format("You had not moved in %d min", Integer.valueOf(secs / 60)));
            } else {
                String reason = TappedApp.appContext.getString(TappedApp.resortState.summer ? R.string.summerOutsideMapArea : R.string.outsideMapArea);
                tr.suspendTracking(reason);
            }
        }
        break;
    }
        
    case 24:
        TappedApp.broadcast(AccountManager.actionAuthStateChanged);
        break;
        
    case 25:
        TappedApp.showWarningDialog("Sign Out", "You must sign out then sign in again with your new credentials");
        break;
        
    case 26: {
        StravaController sc = (StravaController)this.owner;
        Object uid = sc.lastPost.getValue("id_str");
        String fx = "https://www.strava.com/api/v3/uploads/%s";
        String url = String.format(fx, uid);
        // Builds a GET for the last post's upload, authorized with the stored access token as a
        // Bearer header.
        String t = String.format("Bearer %s", sc.tokenData.getValue("access_token"));
        // Headers.of trims the value and checks the name and value.
        Headers hs = Headers.of("Authorization", t);
        Request.Builder rb = new Request.Builder();
        rb.url(url);
        rb.headers(hs);
        Request req = rb.build();
        // Kind 14 hands the upload's status to ResponseTask 14.
        GetRequestCallback cb = new GetRequestCallback(14, url, sc, req);
        TappedApp.networkClient.getClass();
        FeedLoader.enqueue(req, cb);
        break;
    }
        
    case 27: {
        int state = DefaultConstants.defaultIndexAlt;
        // Broadcasts the network-on action.
        TappedApp.broadcast(".networkOn");
        break;
    }
        
    case 28:
        TappedApp.showToast(0, "There Is No Internet Connection");
        break;
        
    default: {
        // Clears the pressed state of the callout's title view.
        CalloutView callout = ((CalloutView)((CalloutHighlight)owner).callout);
        View tv = callout.titleView;
        tv.setPressed(false);
    }
       }
    }
}
