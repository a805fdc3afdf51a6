package com.welriria.apis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a1_2;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.GregorianCalendar;

import app.lifts.AppUtils;
import app.main.BaseMainActivity;
import model.JsonObject;

public class WebViewController extends DialogFragment {
    public static final String LOG_TAG = "WebView";
    public static final String kHandoff = "handoff";
    public static final String kHideButtons = "hideButtons";
    public static final String kMessage = "message";
    public static final String kOpenInApp = "openInApp";
    public static final String kString = "string";
    public static final String kURL = "url";
    public static final String kZoom = "zoom";
    ImageButton bButton;
    Button doneButton;
    ImageButton fButton;
    BaseMainActivity pa;
    /**
     * The constructor installs this bundle as the fragment's arguments, so the factory methods can
     * fill it through getArguments. onCreateView reads it again from getArguments.
     */
    public Bundle args = new Bundle();
    WebView wView;

    /**
     * Copies only url from the object; no page title is set.
     */
    public static WebViewController newInstance(JsonObject dict) {
        WebViewController fragment = new WebViewController();
        fragment.getArguments().putString("url", dict.getString("url"));
        return fragment;
    }

    public static WebViewController newInstance(String url, String title) {
        WebViewController fragment = new WebViewController();
        Bundle args2 = fragment.getArguments();
        args2.putString("url", url);
        args2.putString("pageTitle", title);
        return fragment;
    }

    /**
     * Sets the bundle as arguments right away, which the factory methods depend on.
     */
    public WebViewController() {
        this.args.putBoolean("rotatable", true);
        setArguments(this.args);
    }

    private void animate(WebView view) {
        view.startAnimation(AnimationUtils.loadAnimation(this.pa, 17432576));
    }

    /**
     * HTML given here takes priority over any url and is loaded with AppUtils.htmlHeader in front
     * of it.
     */
    public static WebViewController newInstanceWithString(String html, String title) {
        WebViewController fragment = new WebViewController();
        Bundle args2 = fragment.getArguments();
        args2.putString("string", html);
        args2.putString("pageTitle", title);
        return fragment;
    }

    @Override
    public int getTheme() {
        return R.style.DialogUpDownTheme;
    }

    /**
     * Call this before the view is created, since onCreateView and onStart read the flag. The flag
     * hides the button bar and, in dialog mode, makes the dialog non-cancelable.
     */
    public void hideButtons() {
        this.args.putBoolean("hideButtons", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pa = (BaseMainActivity) getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater mInflater) {
        this.pa.getClass();
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragview_web, container, false);
        this.args = getArguments();
        setHasOptionsMenu(true);
        View buttonBar = (RelativeLayout) view.findViewById(R.id.buttonBar);
        buttonBar.setBackgroundColor(ContextCompat.getColor(TappedApp.appContext, R.color.barThemeColor) | -16777216);
        this.fButton = (ImageButton) view.findViewById(R.id.forwardButton);
        // One listener class serves all three buttons, and each button gets its own index.
        this.fButton.setOnClickListener(new WebNavigationClickListener(this, 0));
        this.bButton = (ImageButton) view.findViewById(R.id.backButton);
        this.bButton.setOnClickListener(new WebNavigationClickListener(this, 1));
        this.doneButton = (Button) view.findViewById(R.id.doneButton);
        this.doneButton.setOnClickListener(new WebNavigationClickListener(this, 2));
        if (this.args.getBoolean("hideButtons")) {
            buttonBar.setVisibility(View.GONE);
        }
        this.wView = (WebView) view.findViewById(R.id.webview);
        WebSettings settings = this.wView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Pinch zoom stays on while the on-screen zoom controls are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        this.wView.setWebChromeClient(new WebChromeClient());
        this.wView.setWebViewClient(new WebPageClient(this));
        // A restored instance reloads the WebView state saved in onSaveInstanceState and skips the
        // argument handling.
        if (savedInstanceState != null) {
            this.wView.restoreState(savedInstanceState);
        } else if (this.args.getString("string") != null) {
            this.wView.loadDataWithBaseURL((String) null, AppUtils.htmlHeader + this.args.getString("string"), "text/html", "utf-8", (String) null);
        } else {
            String url = this.args.getString("url");
            if (url != null) {
                if (!url.contains("://")) {
                    url = "http://" + url;
                } else if (url.startsWith("dynamic://")) {
                    url = String.format("https://www.google.com/maps/dir/?api=1&destination=%s&travelmode=driving",
                            TappedApp.resortState.config.getString("directionsBase"));
                } else if (url.startsWith("file://")) {
                    if (!url.matches(".*\\.[a-z0-9]*$")) {
                        url = url + ".html";
                    } else if (url.endsWith(".pdf")) {
                        Uri pdfBundleFile = null;
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String localPath = url.substring(7);
                        String filepath = this.args.getString("pageTitle") + ".pdf";
                        GregorianCalendar calendar = AppUtils.calendar;
                        try {
                            File file = new File(TappedApp.appContext.getCacheDir(), filepath);
                            InputStream isRaw = TappedApp.appContext.getAssets().open("pdfs/" + localPath);
                            OutputStream out = new FileOutputStream(file);
                            byte[] buf = new byte[4096];
                            // Copies in 4096-byte chunks until read returns no more bytes.
                            while (true) {
                                int len = isRaw.read(buf);
                                if (len <= 0) {
                                    break;
                                }
                                out.write(buf, 0, len);
                            }
                            out.close();
                            isRaw.close();
                            // The cache copy is exposed through the packageName.fileprovider
                            // authority so another app can open it. Any failure in the copy leaves
                            // pdfBundleFile null.
                            pdfBundleFile = FileProvider.getUriForFile(TappedApp.appContext, TappedApp.packageName + ".fileprovider", file);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // On success, the fragment-manager call below is made and the external
                        // viewer is started. No view is returned either way, and a failed copy or
                        // a failed launch ends with a toast.
                        if (pdfBundleFile != null) {
                            FragmentManager fragmentManager = this.pa.getSupportFragmentManager();
                            fragmentManager.getClass();
                            fragmentManager.v(new a1_2(fragmentManager, null, -1, 0), false);
                            intent.setDataAndType(pdfBundleFile, "application/pdf");
                            intent.addFlags(1);
                            try {
                                startActivity(intent);
                                return null;
                            } catch (Exception e) {
                            }
                        }
                        TappedApp.showToast(0, "Unable to display PDF document");
                        return null;
                    }
                }
                // Without a network the view stays blank for non-local URLs; nothing is loaded.
                if (url.startsWith("file://") || TappedApp.isNetworkAvailable()) {
                    this.wView.getSettings().setUseWideViewPort(true);
                    if (url.endsWith(".pdf") || url.endsWith(".docx")) {
                        try {
                            url = "https://docs.google.com/viewer?embedded=true&url=" + URLEncoder.encode(url, "UTF-8");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    this.wView.loadUrl(url);
                }
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        this.wView.loadUrl("");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The WebView is paused along with the fragment and resumed again in onResume.
        this.wView.onPause();
        TappedApp.showSpinner(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.wView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved state feeds the restore branch in onCreateView. A failure here is only logged,
        // so the rest of the fragment state is still saved.
        try {
            this.wView.saveState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only in dialog mode: the WebView's top margin is removed, the window is stretched and
        // made transparent, and the Done button is shown. With hideButtons set, the bar stays gone
        // and the dialog is also made non-cancelable.
        if (getShowsDialog()) {
            if (this.args.getBoolean("hideButtons")) {
                setCancelable(false);
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.wView.getLayoutParams();
            params.topMargin = 0;
            this.wView.setLayoutParams(params);
            getDialog().getWindow().setLayout(-1, -1);
            getDialog().getWindow().setBackgroundDrawable(TappedApp.transparentDrawable);
            this.doneButton.setVisibility(View.VISIBLE);
        }
    }
}
