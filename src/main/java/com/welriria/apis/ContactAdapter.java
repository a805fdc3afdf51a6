/*
 * Shows each contact item of a JSON array as its own list section, whose rows are the given keys
 * that have a value in that item. The constructor builds sectionRows once. rowKey maps a section
 * and row back to its key, which viewTypeAt turns into a cell type, holderForType into a holder,
 * and tappedAt into a ContactsManager action on that item. Headers show each item's name, and
 * onStart logs a screen view only when exactly one contact is shown.
 */
package com.welriria.apis;

import android.content.IntentFilter;
import android.os.Bundle;

import com.welriria.app.TappedApp;
import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.main.BaseMainActivity;
import mapview.TouchPointState;

import model.JsonArray;
import model.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContactAdapter extends BaseTableFragment {
   /**
    * Holds one ArrayList of keys per item, in the order of sectionSource.items, with each list
    * keeping the order of the keys argument.
    */
   public final ArrayList sectionRows;
   public final JsonArray sectionSource;
   public final NoteBroadcastReceiver receiver;

   public ContactAdapter(final JsonArray source, final ArrayList keys) {
      this.sectionRows = new ArrayList(6);
      this.receiver = new NoteBroadcastReceiver(this, 5);
      this.sectionSource = source;
      final ArrayList items = source.items;
      final Iterator itemIterator = items.iterator();

      // Each section keeps only the keys that have a non-empty value in its item
      while(itemIterator.hasNext()) {
         final JsonObject item = (JsonObject)itemIterator.next();
         final ArrayList rows = new ArrayList(9);
         final Iterator keyIterator = keys.iterator();

         while(keyIterator.hasNext()) {
            final String key = (String)keyIterator.next();
            final Object value = item.get(key);
            boolean hasValue;
            // A map position (TouchPointState) holds no text; any other value must read non-empty.
            if (value instanceof TouchPointState || value != null && value.toString().length() > 0) {
               hasValue = true;
            } else {
               hasValue = false;
            }

            // With keys [phone, email] and an item whose phone is "" and whose email is set, only
            // email becomes a row. A null value is dropped too.
            if (hasValue) {
               rows.add((Object)key);
            }
         }

         // Every item adds a list, even an empty one, so section indexes always match item
         // indexes.
         this.sectionRows.add((Object)rows);
      }

   }

   public final String rowKey(final IndexPath path) {
      return (String)((ArrayList)this.sectionRows.get(path.section)).get(path.row);
   }

   @Override
   public final TappableCellHolder holderForType(final int type) {
      TappableCellHolder holder;
      if (type == 0) {
         holder = (TappableCellHolder)(new CellViewHolder(this));
      } else if (type == 1) {
         holder = (TappableCellHolder)(new DetailRowBinder(this, null));
      } else if (type == 2) {
         holder = (TappableCellHolder)(new DetailRowBinder(this));
      } else {
         holder = (TappableCellHolder)(new ListRowBinder(this));
      }

      return holder;
   }

   @Override
   public final int numberOfRowsInSection(final int section) {
      // Rows come from the lists built in the constructor, while numberOfSections counts
      // sectionSource.items. The two agree only while the array keeps the items it had at
      // construction.
      return ((ArrayList)this.sectionRows.get(section)).size();
   }

   @Override
   public final int numberOfSections() {
      return this.sectionSource.items.size();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Hands the filter and receiver to the base class fields for the
      // ContactsManager.contactImageAction broadcast.
      this.lFilter = new IntentFilter(ContactsManager.contactImageAction);
      this.lReceiver = this.receiver;
      this.showFirstHeader = true;
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Only a single-contact view logs, and it passes the header title as app_contact_name.
      if (this.sectionSource.items.size() == 1) {
         String contactName = this.titleForHeaderInSection(0);
         Bundle params = new Bundle(3);
         params.putString("screen_class", "Contact");
         params.putString("screen_name", "Contact Detail");
         params.putString("app_contact_name", contactName);
         TappedApp.analytics.a.zza("screen_view", params);
      }

   }

   @Override
   public final void tappedAt(IndexPath path) {
      ContactsManager manager = ContactsManager.getInstance();
      String key = this.rowKey(path);
      JsonObject item = (JsonObject)this.sectionSource.get(path.section);
      BaseMainActivity host = this.activity;
      manager.getClass();
      ContactsManager.performAction(key, item, host);
   }

   @Override
   public final String titleForHeaderInSection(final int section) {
      return AppUtils.stripPipePrefix(((JsonObject)this.sectionSource.get(section)).getString("name"));
   }

   @Override
   public final int viewTypeAt(IndexPath path) {
      String key = this.rowKey(path);
      byte type;
      // These codes match holderForType: 0 is the image cell, 1 and 2 are DetailRowBinder with and
      // without the null argument, and 3 is a ListRowBinder row.
      if (!key.equals("imageUrl") && !key.equals("image")) {
         if (key.equals("z_detail")) {
            type = 1;
         } else if (key.equals("hoursOfOperation")) {
            type = 2;
         } else {
            type = 3;
         }
      } else {
         type = 0;
      }

      return type;
   }
}
