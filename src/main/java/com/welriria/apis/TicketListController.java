/*
 * A two-section table of tickets backed by the TicketManager singleton. Section 0 is one row that
 * opens EnterTicketDialog. Section 1 lists saved tickets, or shows one placeholder row when the
 * list is empty. Tapping a saved ticket opens TicketDialogFragment with the row index as ticketID,
 * and removing a row deletes it from the shared list and saves. Pull-to-refresh and onResume ask
 * TicketManager to refresh, and ticketReceiver is registered for the ticket update action.
 */
package com.welriria.apis;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.lifts.TicketManager;
import com.welriria.app.TappedApp;
import mapview.TicketInfo;

public class TicketListController extends BaseTableFragment
{
    public final NoteBroadcastReceiver ticketReceiver = new NoteBroadcastReceiver(this, 17);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The filter and receiver are handed to BaseTableFragment through lFilter and lReceiver
        // before the table is configured and refresh is enabled.
        lFilter = new IntentFilter(TicketInfo.UPDATE_ACTION);
        this.lReceiver = ticketReceiver;
        this.configureFromDictionary(TicketManager.getInstance().ticketsStore);
        this.refreshEnabled(true);
    }

    @Override
    public final TappableCellHolder holderForType(int type)
    {
        if (type == 0)
        {
            return new TicketRow(this);
        }
        if (type == 1)
        {
            return new TicketRow(this, null);
        }
        return new RowController(this);
    }
    @Override
    public final boolean canEditItemAt(IndexPath indexPath)
    {
        // Only real tickets can be edited; with an empty list, the placeholder row in section 1
        // cannot be removed.
        return indexPath.section == 1 && TicketManager.getInstance().tickets.size() > 0;
    }
    @Override
    public final void removeItemAt(IndexPath indexPath)
    {
        TicketManager ticketManager;
        TicketInfo ticket = null;
        if (indexPath.section == 1)
        {
            // Rows in section 1 map directly to indexes in tickets.
            ticket = TicketManager.getInstance().tickets.get(indexPath.row);
        }
        ticketManager = TicketManager.getInstance();
        ticketManager.tickets.remove(ticket);

        ticketManager.saveTickets();
        this.dataUpdated();
    }
    @Override
    public final void startRefresh()
    {
        // With no tickets there is nothing to fetch, so the refresh indicator is ended at once.
        if (TicketManager.getInstance().tickets.size() > 0)
            TicketManager.getInstance().refreshTickets();
        else
            this.endRefresh();
    }

    @Override
    public final void tappedAt(IndexPath indexPath)
    {
        switch(indexPath.section)
        {
            case 0:
            {
                EnterTicketDialog frag = new EnterTicketDialog();
                Bundle args = new Bundle();
                frag.setArguments(args);
                args.putString("pageTitle", "Create Ticket");
                this.activity.showDialogFragment(frag, "createTicket");
                break;
            }
            case 1:
            {
                TicketDialogFragment ticketDialogFragment = new TicketDialogFragment();
                Bundle args = new Bundle();
                ticketDialogFragment.setArguments(args);
                args.putString("pageTitle", "Ticket");
                // ticketID is the row position in tickets, not an identifier stored on the ticket,
                // so it only points at the right ticket while the list order is unchanged.
                args.putInt("ticketID", indexPath.row);
                this.activity.showDialogFragment(ticketDialogFragment, "showTicket");
                break;
            }
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        TappedApp.logScreenView("Action","Tickets");

    }
    @Override
    public final int numberOfSections()
    {
        return 2;
    }

    @Override
    public final int numberOfRowsInSection(int section)
    {
        switch(section)
        {
            case 0: return 1;
            // An empty list still returns one row, so section 1 always shows a placeholder.
            default: return TicketManager.getInstance().tickets.size() > 0     ?     TicketManager.getInstance().tickets.size()    : 1;
        }
    }

    @Override
    public final int viewTypeAt(IndexPath indexPath)
    {
        switch(indexPath.section)
        {
            // View type 0 is the create row, 1 a ticket row and 2 the placeholder. holderForType
            // maps these to TicketRow(this), TicketRow(this, null) and RowController.
            case 1:     return (TicketManager.getInstance().tickets.size() <= 0   ?     2    :    1);

            default:    return 0;
        }
    }

    @Override
    public final String titleForHeaderInSection(int section)
    {
        switch(section)
        {
            case 1: return "Saved Tickets";
            default: return null;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Each resume triggers a refresh even when there are no tickets, unlike startRefresh.
        TicketManager.getInstance().refreshTickets();
    }
}
