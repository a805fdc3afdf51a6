/*
 * A list row for the ticket screen, where functionType selects the content. Type 0 shows the fixed
 * create-ticket prompt with an empty detail line. Any other type shows the saved ticket from
 * TicketManager at the row's index. The constructor that takes an Object ignores it and only
 * selects type 1, so callers pick the type by choosing the overload.
 */
package com.welriria.apis;

import android.widget.TextView;

import app.lifts.TicketManager;
import mapview.TicketInfo;

public final class TicketRow extends SubtitleRowViewHolder
{
    public final TicketListController controller2;
    public int functionType;

    public TicketRow(TicketListController controller)
    {
        this(controller, 0);
    }

    public TicketRow(TicketListController controller, Object object)
    {
        this(controller, 1);
    }

    public TicketRow(TicketListController controller, int functType)
    {
        super(controller);

        this.functionType = functType;
        controller2 = controller;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void bind(IndexPath indexPath)
    {
        String text;
        String ticketCode;
        String owner;
        TicketInfo ticket = null;

        TextView label = this.labelView;
        TextView detail = this.detailView;

        switch(this.functionType)
        {
            case 0:
            {
                label.setText("Create Ticket From Ticket Code");
                detail.setText("");
                break;
            }
            default:
            {
                // This branch expects a row in section 1, where the row index points into tickets.
                if (indexPath.section == 1)
                {
                    ticket = TicketManager.getInstance().tickets.get(indexPath.row);
                }
                owner = ticket.owner;
                ticketCode = ticket.ticketCode;
                // With an owner, the label reads as the variant on the first line and "owner
                // [code]" on the second. Without one, the second line is just "[code]".
                if (owner != null)
                {
                    text = String.format("%s\n%s [%s]", ticket.titleCaseVariant(), ticket.owner, ticketCode);
                }
                else
                {
                    text = String.format("%s\n[%s]", ticket.titleCaseVariant(), ticketCode);
                }

                label.setText(text);

                // Only ACTIVE tickets are enabled and show the hint about opening the code. Any
                // other status shows only its description and leaves the row disabled.
                if (ticket.status.equals("ACTIVE"))
                {
                    detail.setText(String.format("%s\nTap to open your Direct-To-Lift code", ticket.describeStatus()));
                    this.setItemEnabled(true);
                }
                else
                {
                    detail.setText(ticket.describeStatus());
                    this.setItemEnabled(false);
                }
                break;
            }
        }
    }
}
