/*
 * Holds the items of a list reply, plus the broadcast action, prefixed with the package name, that
 * reports changes.
 */
package services;

import com.welriria.app.TappedApp;

import model.JsonArray;

/** Keeps a list that a reply fills (ResponseTask 13), which then broadcasts itemsUpdatedAction. */
public final class ListManager {
    public static final String itemsUpdatedAction = TappedApp.packageName + ".itemsUpdated";

    public JsonArray items;
}
