/*
 * Handles the EnterTicketDialog buttons. Action 0 only dismisses the dialog. Any other id reads
 * and lowercases the ticket code, dismisses the dialog, and then asks TicketManager to redeem that
 * code.
 */
package com.welriria.apis;

import android.content.DialogInterface;

import app.lifts.TicketManager;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final int actionId;
    public final EnterTicketDialog owner;

    public DialogClickListener(EnterTicketDialog fragment, int i)
    {
        actionId = i;
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        switch (actionId)
        {
            case 0:
                // Just close the dialog
                owner.dismiss();
                break;

            default:
                // Lowercasing means a code typed in any mix of cases is redeemed as the same
                // serial.
                String serial = owner.ticketCodeField.getText().toString().toLowerCase();
                owner.dismiss();
                TicketManager.getInstance().redeemTicket2(serial);
                break;
        }
    }
}
