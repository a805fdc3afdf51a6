/*
 * Fills an HTML row of a contact table from the JSON entry of the row's section. Kind 0 builds a
 * table of opening hours, one row per day plus an unlabeled row for each extra open–close span. It
 * loads that table only when the entry's hoursAreActive flag is set and loads null otherwise.
 * Every other kind loads the entry's z_detail string as is.
 */
package com.welriria.apis;

import java.util.Iterator;

import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import model.JsonArray;
import model.JsonObject;

public final class DetailRowBinder extends WebTextRow {
    public final ContactAdapter adapter;
    public int kind;

    public DetailRowBinder(ContactAdapter adapter) {
        super(adapter);
        kind = 0;
        this.adapter = adapter;
    }

    public DetailRowBinder(ContactAdapter adapter, int kind) {
        super(adapter);
        this.kind = kind;
        this.adapter = adapter;
    }

    /**
     * The second argument is ignored; this overload only selects kind 1, which bind handles like
     * any nonzero kind.
     */
    public DetailRowBinder(ContactAdapter adapter, Object unused) {
        super(adapter);
        this.kind = 1;
        this.adapter = adapter;
    }

    @Override
    public final void bind(IndexPath indexPath) {
        String hours = null;
        switch (this.kind) {
            case 0:
                JsonObject jsonObject = (JsonObject)this.adapter.sectionSource.get(indexPath.section);
                ContactsManager.getInstance();
                if (jsonObject.getBoolean("hoursAreActive")) {
                    JsonArray hoursOfOperation = (JsonArray)jsonObject.get("hoursOfOperation");
                    StringBuilder builder = new StringBuilder(100);
                    String trb = "<div class=\"rTable\">";
                    builder.append(trb);
                    // The position in hoursOfOperation also picks the day name from
                    // ContactsManager.dayNames, so the array must be no longer than dayNames.
                    for (int day = 0; day < hoursOfOperation.items.size(); day++) {
                        JsonObject obj = (JsonObject)hoursOfOperation.get(day);
                        String row = String.format("<div class=\"rTableRow\"><div class=\"rTableCell\">%s</div><div class=\"rTableCell\"><i>%s</i></div></div>", ContactsManager.dayNames[day], ContactsManager.formatHours(obj));
                        builder.append(row);
                        // Extra spans are listed only for open days. Each span becomes a row with
                        // an empty day cell and its formatted open and close times joined by an en
                        // dash.
                        if (obj.getBoolean("isOpen") && obj.get("additionalHours") != null) {
                            JsonArray array = obj.getArray("additionalHours");
                            Iterator iterator = array.items.iterator();

                            while (iterator.hasNext()) {
                                // obj is reassigned only after the day's own row is written, and
                                // the outer loop reads the next day afresh from the array.
                                obj = (JsonObject)iterator.next();
                                row = String.format("<div class=\"rTableRow\"><div class=\"rTableCell\">%s</div><div class=\"rTableCell\"><i>%s</i></div></div>", "", String.format("%s\u2013%s", AppUtils.formatTime(obj.getString("open")), AppUtils.formatTime(obj.getString("close"))));
                                builder.append(row);
                            }
                        }
                    }
                    builder.append("</div>");
                    hours = builder.toString();
                }
                // hours stays null when hoursAreActive is false, so loadHtml receives null in that
                // case.
                this.loadHtml(hours);
                return;
            default:
                hours = ((JsonObject)adapter.sectionSource.get(indexPath.section)).getString("z_detail");
                this.loadHtml(hours);
        }
    }
}
