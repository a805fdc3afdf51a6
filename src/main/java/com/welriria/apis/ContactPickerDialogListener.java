/*
 * Answers a button in a LeaderboardGroupFragment dialog, with the action fixed at construction.
 * Action 0 requests contacts permission and, when it is granted, opens a contact picker for email
 * entries; action 1 does nothing; any other value adds members using the text in the fragment's
 * phone field.
 */
package com.welriria.apis;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;

public final class ContactPickerDialogListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final LeaderboardGroupFragment fragment;

    public ContactPickerDialogListener(LeaderboardGroupFragment leaderboardGroupFragment, int i) {
        this.actionId = i;
        this.fragment = leaderboardGroupFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                this.fragment.activity.requestPermissionIfNeeded("android.permission.READ_CONTACTS");
                // The picker opens only if the permission is already granted when this check runs;
                // otherwise the method returns after the request.
                if (this.fragment.activity.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                    intent.setType("vnd.android.cursor.dir/email_v2");
                    // The pick result comes back to the fragment under request code 121.
                    this.fragment.startActivityForResult(intent, 121);
                    return;
                }
                return;
            case 1:
                return;
            default:
                // The field's text is passed to addMembersByEmail as typed.
                this.fragment.addMembersByEmail(this.fragment.phoneField.getText().toString());
                return;
        }
    }
}
