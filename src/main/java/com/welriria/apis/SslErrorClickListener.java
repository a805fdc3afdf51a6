/*
 * Dialog button handler for a WebView SSL error: choice 0 lets the load proceed, and any other
 * choice cancels it.
 */
package com.welriria.apis;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslErrorClickListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final SslErrorHandler handler;

    public SslErrorClickListener(SslErrorHandler handler, int choice) {
        super();
        this.choice = choice;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked button index is ignored; only the choice fixed at construction decides.
        switch (this.choice) {
            case 0:
                this.handler.proceed();
                break;
            default:
                this.handler.cancel();
                break;
        }
    }
}
