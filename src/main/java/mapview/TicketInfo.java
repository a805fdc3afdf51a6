/*
 * Holds one ticket's fields read from a JsonObject and turns them into display text. The
 * constructor copies the string and integer fields and defaults a missing status to "UNKNOWN".
 * describeStatus builds a status sentence and appends the last-used date when lastUsed is set; the
 * constructor never sets lastUsed. titleCaseVariant formats the product variant label for display.
 */
package mapview;

import com.welriria.app.TappedApp;

import java.text.SimpleDateFormat;
import java.util.Date;

import model.JsonObject;

/** Ticket details read from a JSON object. */
public final class TicketInfo {

  public static final String UPDATE_ACTION = TappedApp.packageName + "ticketUpdated";
  /**
   * Pattern gives the full weekday name, full month name and day of month, with no year, in the
   * default locale.
   */
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEEE MMMM d");

  public final String ticketCode;
  public String mediaSerialNumber;
  public final String variantLabel;
  public final JsonObject accessRule;
  public String status;
  public int daysUsed;
  public Date lastUsed;
  public String owner;

  public TicketInfo(JsonObject source) {
    ticketCode = source.getString("ticketCode");
    mediaSerialNumber = source.getString("mediaSerialNumber");
    variantLabel = source.getString("productVariantLabel");
    accessRule = (JsonObject) source.get("accessRule");
    status = source.getString("status");
    // The default keeps status non-null, so the equals checks in describeStatus always have a
    // receiver.
    if (status == null) {
      status = "UNKNOWN";
    }
    daysUsed = source.getInt("daysUsed");
    owner = source.getString("owner");
  }

  /**
   * An ACTIVE ticket with daysUsed 3 and allowedVisit 5 gives "Used 3 days of 5"; daysUsed 1 gives
   * "Used 1 day". An allowedVisit of 0 or less adds nothing. INACTIVE, BLOCKED and UNKNOWN give
   * fixed sentences, and any other status gives "". The ". Last used …" suffix is appended to
   * whatever text was built, including the empty one.
   */
  public String describeStatus() {
    String descr = "";
    if (status.equals("ACTIVE")) {
      descr = String.format(daysUsed == 1 ? "Used %d day" : "Used %d days", daysUsed);
      JsonObject accessRule = this.accessRule;
      if (accessRule != null && accessRule.map.containsKey("allowedVisit")) {
        int allowedVisit = accessRule.getInt("allowedVisit");
        if (allowedVisit > 0) {
          descr = new StringBuilder(descr).
              append(String.format(" of %d", allowedVisit)).toString();
        }
      }
    } else if (status.equals("INACTIVE")) {
      descr = "This ticket is invalid. Please see Guest Services.";
    } else if (status.equals("BLOCKED")) {
      descr = "This ticket cannot be used. Please see Guest Services.";
    } else if (status.equals("UNKNOWN")) {
      descr = "Ticket status is unknown";
    }
    return lastUsed != null
        ? new StringBuilder(descr).
          append(String.format(". Last used %s", DATE_FORMAT.format(lastUsed))).
          toString()
        : descr;
  }

  public String titleCaseVariant() {
    String variantLabel = this.variantLabel;
    // A null or empty label gets a fixed placeholder instead of an empty title.
    if (variantLabel == null || variantLabel.length() <= 0) {
      return "No Details Available";
    }
    // capitalize the first letter of each word and lower-case the rest
    StringBuilder builder = new StringBuilder(variantLabel);
    // Whitespace runs are kept as they are. "SEASON  pASS" becomes "Season  Pass" because each
    // first non-space character is title-cased and the rest of the word is lower-cased.
    int length = builder.length();
    boolean startOfWord = true;
    for (int index = 0; index < length; index++) {
      char ch = builder.charAt(index);
      if (startOfWord) {
        if (!Character.isWhitespace(ch)) {
          builder.setCharAt(index, Character.toTitleCase(ch));
          startOfWord = false;
        }
      } else if (Character.isWhitespace(ch)) {
        startOfWord = true;
      } else {
        builder.setCharAt(index, Character.toLowerCase(ch));
      }
    }
    return builder.toString();
  }
}
