/*
 * Fills one web-text row of the conditions screen, in a mode fixed when the row is built. Mode 0
 * shows the bulletin HTML held by the shared ConditionsManager. Any other mode reads the
 * controller's row at the bound index and either loads that row's url or shows the HTML stored
 * under its display key.
 */
package com.welriria.apis;

import android.webkit.WebSettings;
import android.webkit.WebView;

import model.JsonObject;
import app.lifts.ConditionsManager;

public final class ConditionsContentHandler extends WebTextRow
{
    /**
     * 0 selects the bulletin and any other value selects per-row content. The field is public and
     * not final, so a change made later takes effect on the next bind.
     */
    public int mode;
    public final ConditionsViewController controller;

    public ConditionsContentHandler( ConditionsViewController controller )
    {
        this( controller, 0 );
    }

    public ConditionsContentHandler( ConditionsViewController controller, int mode )
    {

        super( controller );

        this.mode = mode;
        this.controller = controller;

    }

    // the extra argument only selects the row-content mode
    public ConditionsContentHandler( ConditionsViewController controller, Object marker )
    {
        this( controller, 1 );
    }

    @Override
    public final void bind( IndexPath indexPath )
    {
        switch( mode )
        {
            case 0:
            {
                // The bulletin comes wrapped in a paragraph with the "bulletin" class, which
                // gives it the bulletin styling.
                loadHtml(ConditionsManager.getInstance().getBulletinHtml());
                return;
            }

            default:
            {
                // indexPath.row must be in range of the controller's rows, and each row there must
                // be a JsonObject.
                JsonObject row = ( JsonObject ) ConditionsViewController.getRows( controller ).get( indexPath.row );

                if( row.map.containsKey( "url" ) )
                {
                    String url = row.getString( "url" );
                    WebView view = webText;
                    WebSettings settings = view.getSettings();
                    // Settings belong to the view, so they stay on for later binds of this same
                    // row view.
                    settings.setJavaScriptEnabled( true );
                    settings.setLoadsImagesAutomatically( true );
                    view.loadUrl( url );
                }
                else
                {
                    ConditionsManager manager = ConditionsManager.getInstance();
                    String displayKey = row.getString( "displayKey" );
                    JsonObject entry = manager.values.getObject( displayKey );
                    String html;

                    // If the display key has no entry, or the entry has no "value" string, nothing
                    // is loaded and the view keeps whatever it showed before.
                    if( entry != null )
                    {
                        html = entry.getString( "value" );
                    }
                    else
                    {
                        html = null;
                    }

                    if( html != null )
                    {
                        loadHtml( html );
                    }
                }

                return;
            }
        }
    }

}
