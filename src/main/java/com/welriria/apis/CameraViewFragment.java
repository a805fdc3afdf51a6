/*
 * Shows one webcam chosen by the "camIndex" argument. The still image always appears. A cam with a
 * "videoURL" also gets a PlayerView bound to a player that the fragment builds and keeps. A cam
 * with only a "controlURL" gets a configured WebView instead. mediaView points at whichever of
 * these was set up, and showCamLabel reads its visibility to choose the label and the mode icon.
 * The player outlives view recreation and is torn down step by step in onDestroy, while onStart
 * shows a single hint about switching modes.
 */
package com.welriria.apis;

import android.media.AudioTrack;
import android.media.Spatializer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.media3.ui.PlayerView;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.PreferenceStore;
import app.lifts.WebcamManager;
import model.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CameraViewFragment extends ImageViewerFragment {

	/**
	 * Created only while it is null, so later views reuse the same instance; only onDestroy
	 * releases it.
	 */
	public a2.f0_2 player;
	public t1.d0_2 mediaSource;
	public PlayerView playerView;
	public WebView webView;
	/**
	 * Entry of the cam list at camIndex; stays null when the list is empty.
	 */
	public JsonObject cam;
	/**
	 * Read from the arguments and reset to 0 when past the end of the list, so index 5 with 3 cams
	 * shows cam 0.
	 */
	public int camIndex;
	/**
	 * Null when the cam has neither URL; otherwise the PlayerView or WebView set up as the cam's
	 * alternative to the still image.
	 */
	public ViewGroup mediaView;

	public CameraViewFragment() {}
	
	/**
	 * While the media view is visible, the name gets a marker appended and the button shows the
	 * still-image icon; otherwise it shows the plain name and the movie icon, so the icon always
	 * names the other mode.
	 */
	public void showCamLabel(int position) {
		String label = WebcamManager.getInstance().getCamName(position);
		if (mediaView != null && mediaView.getVisibility() == View.VISIBLE) {
			nameView.setText(String.format("%s \u25c9", label));
			modeButton.setImageResource(R.drawable.cam_still);
		} else {
			nameView.setText(label);
			modeButton.setImageResource(R.drawable.cam_movie);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View theView = super.onCreateView(inflater, container, savedInstanceState);
		modeButton.setOnClickListener(new ActionClickListener(this, 1));

    	camIndex = getArguments().getInt("camIndex");
		int camCount = WebcamManager.getInstance().camList.items.size();

		// With no cams nothing is bound, mediaView stays null and the mode button is not made
		// visible here.
		if (camCount > 0) {
			if (camIndex >= camCount)
				camIndex = 0;
			cam = (JsonObject)WebcamManager.getInstance().camList.get(camIndex);
			isActive = true;
			imageView.setImageBitmap(WebcamManager.getInstance().getCamImage(camIndex));

			// videoURL is checked first, so a cam with both URLs gets only the player.
			if (cam.getString("videoURL") != null) {
				// A PlayerView kept from an earlier onCreateView is detached first, so the one
				// player ends up bound only to the view found in the new layout.
				if (playerView != null)
					playerView.setPlayer(null);
				playerView = (PlayerView)theView.findViewById(R.id.image_video);
				if (player == null) {
					a2.q_2 playerBuilder = new a2.q_2(hostActivity);
					d5.f_2.g(!playerBuilder.t);
					playerBuilder.t = true;
					player = new a2.f0_2(playerBuilder);
				}
				playerView.setPlayer(player);
				
				Uri mediaUri = Uri.parse(cam.getString("videoURL"));
				t1.s_2 startOptions = new t1.s_2();
				t1.v_2 drmOptions = new t1.v_2();
				List streamKeys = Collections.emptyList();
				u9.t1_2 subtitles = u9.t1_2.e;
				t1.x_2 liveOptions = new t1.x_2();
				t1.a0_2 requestMetadata = t1.a0_2.d;
				d5.f_2.g(drmOptions.b == null || drmOptions.a != null);
				t1.z_2 localConfig = null;
				
				if (mediaUri != null)
					localConfig = new t1.z_2(mediaUri, null, drmOptions.a != null ? new t1.w_2(drmOptions) : null,
									streamKeys, null, subtitles, null, -9223372036854775807L);
	
				mediaSource = new t1.d0_2("", new t1.u_2(startOptions), localConfig, new t1.y_2(liveOptions),
						t1.g0_2.G, requestMetadata);
				mediaView = playerView;
				// The mode button is shown only once an alternate view exists.
				modeButton.setVisibility(View.VISIBLE);
				
			} else if (cam.getString("controlURL") != null) {
				webView = (WebView)theView.findViewById(R.id.image_web);
				// JavaScript, a wide viewport with overview mode and pinch zoom without on-screen
				// controls let a cam page fit the screen, while media playback still waits for a
				// user gesture.
				webView.setWebViewClient(new WebViewClient());
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setDisplayZoomControls(false);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
				webView.setWebChromeClient(new WebChromeClient());
				mediaView = webView;
				modeButton.setVisibility(View.VISIBLE);
			}
		}
		
		setHasOptionsMenu(true);
		return theView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		a2.f0_2 player = this.player;
		// The release steps run only when a player was created, which happens only for a cam with
		// a videoURL.
		if (player != null) {
			// Release the player and everything it holds
			StringBuilder builder = new StringBuilder("Release ")
					.append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.3.1] [")
					.append(w1.d0_2.e).append("] [");
			HashSet registeredModules = t1.e0_2.a;
			String modulesString;
			synchronized (t1.e0_2.class) {
				modulesString = t1.e0_2.b;
			}
			// Logs a release line with the player's identity hash and the registered module names,
			// which are read under the class lock.
			w1.q_2.e("ExoPlayerImpl", builder.append(modulesString).append("]").toString());
			player.T();
			int sdkInt = w1.d0_2.a;
			// The player's AudioTrack is released and cleared here only below SDK 21.
			if (sdkInt < 21) {
				AudioTrack track = player.O;
				if (track != null) {
					track.release();
					player.O = null;
				}
			}
			player.z.k(false);
			player.B.f(false);
			player.C.f(false);
			a2.d_2 audioFocus = player.A;
			audioFocus.c = null;
			audioFocus.a();
			a2.m0_2 internalPlayer = player.k;
			// The labelled block lets the early break skip both the internal release request and
			// the follow-up event when the internal player is already released or its thread is no
			// longer alive.
			release: {
				boolean released;
				synchronized (internalPlayer) {
					if (internalPlayer.R || !internalPlayer.j.getThread().isAlive()) {
						break release;
					}
					internalPlayer.h.d(7);
					internalPlayer.g0(new a2.g0_2(internalPlayer, 0), internalPlayer.N);
					released = internalPlayer.R;
				}
				if (!released) {
					player.l.l(10, new t1.i1_2(4));
				}
			}
			player.l.k();
			player.i.a.removeCallbacksAndMessages(null);
			o2.c_2 bandwidthMeter = player.t;
			b2.a_2 analytics = player.r;
			((o2.g_2) bandwidthMeter).b.D(analytics);
			a2.e1_2 playbackInfo = player.g0;
			if (playbackInfo.o) {
				player.g0 = playbackInfo.a();
			}
			a2.e1_2 idleInfo = player.g0.g(1);
			player.g0 = idleInfo;
			a2.e1_2 resetInfo = idleInfo.b(idleInfo.b);
			player.g0 = resetInfo;
			resetInfo.p = resetInfo.r;
			player.g0.q = 0L;
			b2.z_2 collector = (b2.z_2) player.r;
			w1.a0_2 handler = collector.h;
			d5.f_2.h(handler);
			handler.c(new androidx.activity.d_2(collector, 8));
			n2.q_2 selector = (n2.q_2) player.h;
			// Runs under the selector's lock object and only on SDK 32 or later; the listener is
			// removed only when both the listener and its handler are set, and both are then
			// nulled.
			synchronized (selector.c) {
				if (sdkInt >= 32) {
					d2.e0_2 spatializerWrapper = selector.h;
					if (spatializerWrapper != null) {
						Object listener = spatializerWrapper.d;
						if (listener != null && spatializerWrapper.c != null) {
							((Spatializer) spatializerWrapper.b)
									.removeOnSpatializerStateChangedListener((Spatializer.OnSpatializerStateChangedListener) listener);
							((Handler) spatializerWrapper.c).removeCallbacksAndMessages(null);
							spatializerWrapper.c = null;
							spatializerWrapper.d = null;
						}
					}
				}
			}
			selector.a = null;
			selector.b = null;
			player.I();
			Surface surface = player.Q;
			// Any surface still held is released and its reference cleared.
			if (surface != null) {
				surface.release();
				player.Q = null;
			}
			player.b0 = v1.c_2.b;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The hint appears only for cams with a media view, and the preference is set before the
		// dialog, so it is shown just once.
		if (mediaView != null && !PreferenceStore.getBoolean("pref_videoToggle")) {
			PreferenceStore.putBoolean("pref_videoToggle", true);
			TappedApp.showWarningDialog("Video Cams", "Tap camera icon to switch between still image and live video");
		}
		
		// Logged on every start, with the page title from the arguments.
		TappedApp.logScreenView("Image", String.format("Cam: %s", argumentBundle.getString("pageTitle")));
	}

}
