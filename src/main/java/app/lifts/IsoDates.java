/*
 * Converts between java.util.Date and ISO-8601 text with a UTC offset. parseDate returns null
 * rather than throwing on any input it can't parse, and formatDate renders an instant in the
 * shared static zone, which must be set to a non-null zone before formatting.
 */
package app.lifts;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.regex.Pattern;

public abstract class IsoDates {
    public static ZoneId zone;

    public static Date parseDate(String s) {
        Date date = null;
        try {
            // OffsetDateTime.parse needs an explicit offset, so text without one, or null text,
            // yields null.
            date = Date.from(OffsetDateTime.parse(s).toInstant());
        } catch (Exception ignored) {
        }
        return date;
    }

    public static String formatDate(Date date) {
        ZoneId zone = IsoDates.zone;
        // The offset written out is the zone's offset at that instant, so daylight saving changes
        // the suffix.
        OffsetDateTime t0 = OffsetDateTime.ofInstant(date.toInstant(), zone);
        return t0.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static {
        Pattern pattern = Pattern.compile("\\.[0-9]*");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ssZZZZZ");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ssX");
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.SSSX");
    }
}
