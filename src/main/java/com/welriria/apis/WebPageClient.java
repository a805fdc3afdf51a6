/*
 * A WebViewClient shared by two kinds of owner, with functionType fixing the behaviour. Type 0
 * serves a WebTextRow, whose http links open as a new WebViewController page. Type 1 serves a
 * WebViewController and handles navigation, certificate errors, back and forward button state, the
 * spinner and screen-view analytics. The constructor that takes an Object does not check that the
 * owner matches the type, and each branch casts owner directly. For type 0, every callback other
 * than link handling falls through to WebViewClient's defaults.
 */
package com.welriria.apis;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import g.k_2;

import java.net.URLEncoder;

public final class WebPageClient extends WebViewClient
{
    public final Object owner;
    public int functionType;

    public WebPageClient(WebTextRow controller)
    {
        this(controller, 0);
    }

    public WebPageClient(WebViewController controller)
    {
        this(controller, 1);
    }

    public WebPageClient(Object owner, int functType)
    {
        super();
        this.functionType = functType;
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        boolean result;
        String str;
        String url;

        switch(this.functionType)
        {
            case 0:
            {
                // Links starting with http, which includes https, open in a new WebViewController
                // shown by the row's controller activity, and the inline view does not follow
                // them. Any other URL is left for the WebView to load.
                result = false;
                url = request.getUrl().toString();
                if (url.startsWith("http"))
                {
                    WebViewController controller = WebViewController.newInstance(url, "");
                    ((WebTextRow)owner).controller3.activity.showFragment(controller);
                    result = true;
                }
                break;
            }
            default:
            {
                result = false;
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                url = uri.toString();
                // Any scheme other than http, https or file, including a null scheme, goes to the
                // system as a VIEW intent. The load is reported as handled even when starting the
                // activity throws; in that case the exception is only printed.
                if (!"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme))
                {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    try
                    {
                        ((WebViewController)owner).startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    result = true;
                }
                else if (!url.contains("docs.google.com/viewer") && (url.endsWith(".pdf") || url.endsWith(".docx")))
                {
                    // documents are shown through the Google Docs viewer
                    try
                    {
                        // The document URL is percent-encoded as the viewer's url value. The
                        // earlier check for an existing viewer URL stops the rewritten load from
                        // being rewritten again. If anything here throws, result stays false and
                        // the original URL loads normally.
                        str = "https://docs.google.com/viewer?embedded=true&url=" + URLEncoder.encode(url, "UTF-8");
                        ((WebViewController)owner).wView.loadUrl(str);
                        result = true;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                break;
            }
        }
        // Returning false lets the WebView load the URL itself; true means the request was handled
        // here.
        return result;
    }

    @Override
    @TargetApi(23)
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        switch(this.functionType)
        {
            case 1:
            {
                // Type 1 only logs load errors and shows nothing to the user.
                Log.e("Error", error.getDescription().toString());
                break;
            }
            default:
            {
                super.onReceivedError(view, request, error);
                break;
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        switch(this.functionType)
        {
            case 1:
            {
                // A boolean resource decides whether certificate errors are cancelled outright.
                // Otherwise the load waits on the alert, and both of the alert's listeners are
                // given the handler.
                if (TappedApp.appContext.getResources().getBoolean(R.bool.cancelLoadOnSSLError))
                {
                    handler.cancel();
                    return;
                }
                WebViewController controller = (WebViewController)owner;
                k_2 ab = new k_2(controller.pa, R.style.DialogTheme);
                ab.setTitle("A Security Certificate is Invalid");
                ab.b("Continue", new SslErrorClickListener(handler, 0));
                ab.a("Cancel", new SslErrorClickListener(handler, 1));
                controller.pa.showAlert(ab.create(), "SSLAlert", false, false);
                break;
            }
            default:
            {
                super.onReceivedSslError(view, handler, error);
            }
        }
    }

    @Override
    public final void onLoadResource(WebView view, String url)
    {
        switch(this.functionType)
        {
            case 1:
            {
                WebViewController controller = (WebViewController)owner;
                // The back and forward buttons are refreshed on every resource load, as well as
                // when the page finishes, so they follow history changes while the page loads.
                controller.bButton.setEnabled(view.canGoBack());
                controller.fButton.setEnabled(view.canGoForward());
                break;
            }
            default:
            {
                super.onLoadResource(view, url);
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        String title;
        switch(this.functionType)
        {
            case 1:
            {
                TappedApp.showSpinner(null);
                WebViewController controller = (WebViewController)owner;
                controller.bButton.setEnabled(view.canGoBack());
                controller.fButton.setEnabled(view.canGoForward());
                // The message argument is shown after the first finished load and then removed
                // from args, so later loads do not show it again.
                if (controller.args.containsKey("message"))
                {
                    TappedApp.showWarningDialog("", controller.args.getString("message"));

                    controller.args.remove("message");
                }
                // The title falls back from the pageTitle argument to the page's own title, and
                // then to Untitled.
                title = controller.args.getString("pageTitle");
                if (title == null)
                    title = view.getTitle();

                if (title == null)
                    title = "Untitled";

                // url is overwritten with the url argument, so analytics report the address the
                // controller was opened with, not the page that just finished; it is null if args
                // has no url.
                url = controller.args.getString("url");
                Bundle params = new Bundle(4);
                params.putString("screen_class", "Web View");
                params.putString("screen_name", "Web Page");
                params.putString("app_web_page", title);
                params.putString("app_web_page_url", url);
                TappedApp.analytics.a.zza("screen_view", params);
                break;
            }
            default:
            {
                super.onPageFinished(view, url);
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        switch (this.functionType)
        {
            case 1:
            {
                // onPageStarted passes an empty string to showSpinner, and onPageFinished passes
                // null.
                TappedApp.showSpinner("");
                break;
            }
            default:
            {
                super.onPageStarted(view, url, favicon);
            }
        }
    }
}
