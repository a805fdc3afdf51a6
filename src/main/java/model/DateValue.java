/*
 * Wraps a Date and converts stored second counts to dates; the alias methods all do the same
 * conversion.
 */
package model;

import java.util.Date;

/**
 * A date in the object model (plist date). Times kept as numbers in the app's own records are
 * seconds since 2001-01-01 UTC, the plist reference date; {@link #fromEpochSeconds} turns them into dates.
 */
public class DateValue extends DictionaryKey {
    /** 2001-01-01T00:00:00Z in Java milliseconds. */
    public static final long REFERENCE_MILLIS = 978307200000L;

    public final Date date;

    public DateValue(Date date) {
        this.date = date;
    }

    /** The date that lies the given seconds after 2001-01-01 UTC. */
    public static Date fromEpochSeconds(double seconds) {
        // Seconds are scaled to milliseconds and rounded to the nearest one; e.g. 60.25 gives
        // REFERENCE_MILLIS + 60250.
        return new Date(REFERENCE_MILLIS + Math.round(seconds * 1000));
    }

    /**
     * Same as fromEpochSeconds, as are toDate and of.
     */
    public static Date fromTimestamp(double seconds) {
        return fromEpochSeconds(seconds);
    }

    public static Date toDate(double seconds) {
        return fromEpochSeconds(seconds);
    }

    public static Date of(double seconds) {
        return fromEpochSeconds(seconds);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateValue && date.equals(((DateValue) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        // The text comes from JsonWriter.formatDate, and JsonArray's sort also uses it when a date
        // is compared with a value of another type.
        return JsonWriter.formatDate(date);
    }
}
