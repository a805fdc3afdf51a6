/*
 * Listens for tab picks on two screens. Kind 0 stores the tab's d value as the
 * PushViewController's active index and resets its adapter, and any other kind writes it to
 * AccountSettingsFragment.displayMode and reruns applyDisplayMode.
 */
package com.welriria.apis;

import androidx.fragment.app.Fragment;

public final class TabSelectedListener implements m8.d_2 {
   public final int kind;
   public final Fragment owner;

   public TabSelectedListener(Fragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void a(m8.f_2 tab) {
      switch (this.kind) {
         case 0 :
            PushViewController controller = (PushViewController)this.owner;
            controller.activeTabIndex = tab.d;
            controller.resetAdapter();
            break;
         default :
            AccountSettingsFragment fragment = (AccountSettingsFragment)this.owner;
            fragment.displayMode = tab.d;
            fragment.applyDisplayMode();
            break;
      }

   }

   @Override
   public final void b() {
   }

   @Override
   public final void c(m8.f_2 tab) {
      // Reselecting a tab repeats the selection handling only for kind 0, so the account fragment
      // ignores reselection.
      switch (this.kind) {
         case 0 :
            this.a(tab);
            break;
         default :
      }

   }
}
