package a2;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for media3's ExoPlayer (ExoPlayerImpl, shrunk name {@code a2.f0_2}): keeps the media
 * item, the play/pause wish and the playback state, and owns the parts the webcam screen releases
 * one by one. It decodes and shows nothing.
 */
public final class f0_2 {
    /** Told of player errors. */
    public interface Listener {
        void onPlayerError(Exception error);
    }

    /** The listeners of the player; {@code l} sends an event to each, {@code k} releases. */
    public static final class ListenerSet {
        public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
        public boolean released;

        public final void l(int eventFlag, t1.i1_2 event) {
            if (!released) {
                for (Listener listener : listeners) {
                    event.a(listener);
                }
            }
        }

        public final void k() {
            released = true;
            listeners.clear();
        }
    }

    /** Stand-in for the becoming-noisy receiver; {@code k} turns it on or off. */
    public static final class NoisyReceiver {
        public boolean enabled;

        public final void k(boolean on) {
            enabled = on;
        }
    }

    /** Stand-in for the wake or wifi lock holder; {@code f} sets whether it stays awake. */
    public static final class LockHolder {
        public boolean stayAwake;

        public final void f(boolean awake) {
            stayAwake = awake;
        }
    }

    private final Looper applicationLooper;
    public AudioTrack O;
    public final NoisyReceiver z = new NoisyReceiver();
    public final LockHolder B = new LockHolder();
    public final LockHolder C = new LockHolder();
    public final d_2 A;
    public final m0_2 k = new m0_2();
    public final ListenerSet l = new ListenerSet();
    public final w1.a0_2 i;
    public final o2.c_2 t = new o2.g_2();
    public final b2.a_2 r;
    public e1_2 g0 = new e1_2(1, null, false, 0L, 0L, 0L);
    public final n2.q_2 h = new n2.q_2();
    public Surface Q;
    public v1.c_2 b0 = v1.c_2.b;
    public Object surfaceOwner;
    public t1.d0_2 mediaItem;
    public boolean playWhenReady;

    public f0_2(q_2 builder) {
        this.applicationLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.i = new w1.a0_2(new Handler(applicationLooper));
        this.A = new d_2(this);
        this.r = new b2.z_2(new w1.a0_2(new Handler(applicationLooper)));
        ((o2.g_2) t).b.addListener(r);
        h.init(this, t);
    }

    /** Throws unless called on the thread that made the player. */
    public final void T() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** Drops the surface callbacks a view set on the player. */
    public final void I() {
        surfaceOwner = null;
    }

    public final void setMediaItem(t1.d0_2 item) {
        T();
        this.mediaItem = item;
        // Always returns to idle (1); media3 keeps the state before the first prepare and
        // otherwise masks it to buffering or ended.
        this.g0 = g0.g(1);
    }

    /** Moves to ready when there is an item, ended when there is none. */
    public final void prepare() {
        T();
        // Jumps straight to ready (3) when there is an item; media3 passes through buffering (2)
        // first.
        this.g0 = g0.g(mediaItem != null ? 3 : 4);
    }

    public final void play() {
        T();
        playWhenReady = true;
        // Both holders stay awake whatever the state; media3 keeps them awake only when buffering
        // or ready and its wake mode allows.
        B.f(true);
        C.f(true);
    }

    public final void pause() {
        T();
        playWhenReady = false;
        B.f(false);
        C.f(false);
    }

    public final boolean isPlaying() {
        return playWhenReady && g0.e == 3;
    }
}
