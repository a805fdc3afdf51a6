/*
 * Acts as a tappable header for a collapsible list section, showing the section title and an arrow
 * that reflects collapsibleSections. bind sets both and marks the holder as bound. A tap runs
 * toggleSection, which flips the section's flag, redraws the arrow, and has the root adapter
 * recalculate and then refresh.
 */
package com.welriria.apis;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;

public final class ContactHeaderHolder extends TappableCellHolder {
   public boolean hasBound = false;
   public final BaseTableFragment listController;
   public final TextView titleView;
   public final ContactViewController contactController;
   public final ImageView arrowView;

   public ContactHeaderHolder(ContactViewController controller) {
      super((BaseTableFragment)controller, controller.vInflater.inflate(R.layout.listheader_collapsible, controller.recyclerView, false));
      this.contactController = controller;
      this.listController = (BaseTableFragment)controller;
      View view = this.itemView;
      this.titleView = (TextView)view.findViewById(R.id.headerText);
      this.arrowView = (ImageView)view.findViewById(R.id.headerImage);
   }

   @Override
   public final void bind(IndexPath path) {
      TextView title = this.titleView;
      ContactViewController controller = this.contactController;
      title.setText(controller.titleForHeaderInSection(path.section));
      ImageView arrow = this.arrowView;
      int resource = R.drawable.carat;
      // A true flag shows carat_open and false shows carat.
      if (controller.collapsibleSections[path.section]) {
         resource = R.drawable.carat_open;
      }

      arrow.setImageResource(resource);
      this.hasBound = true;
   }

   @Override
   public final void onClick(View view) {
      this.toggleSection(view);
   }

   public final void toggleSection(View view) {
      long now = SystemClock.elapsedRealtime();
      BaseTableFragment list = this.listController;
      // Ignore taps that come within a second of the previous one
      if (now - BaseTableFragment.getLastClickTime(list) > 1000L) {
         // The timestamp is stored on the list, so every header of that list shares the same
         // one-second window.
         BaseTableFragment.setLastClickTime(list, SystemClock.elapsedRealtime());
         int section = this.getItem().section;
         // A holder that has never been bound only redraws the arrow from the current flag,
         // without flipping it.
         if (this.hasBound) {
            list.collapsibleSections[section] ^= true;
         }

         ImageView arrow = this.arrowView;
         int resource = R.drawable.carat;
         if (list.collapsibleSections[section]) {
            resource = R.drawable.carat_open;
         }

         arrow.setImageResource(resource);
         SectionedListAdapter adapter = list.rootAdapter;
         // recalculate runs before the refresh call, so the refresh reads the updated open or
         // closed state.
         adapter.recalculate();
         adapter.a.b();
      }

   }
}
