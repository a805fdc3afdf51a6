/*
 * Round-trips an ISO time with an offset through IsoDates: parsing keeps the instant, formatting
 * writes it in IsoDates.zone, and text that cannot be parsed gives null.
 */
package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.ZoneId;
import java.util.Date;

import org.junit.Test;

/** The ISO dates of the lift and trail feeds ("updated_at") and of the wait-time reports ("time_of_exit"). */
public class IsoDatesTest {

    @Test
    public void feedTimeIsReadAndReportTimeWrittenInTheResortZone() {
        Date updated = IsoDates.parseDate("2026-07-01T09:30:00+10:00");
        // +10:00 at 09:30 is 23:30 UTC on the previous day.
        assertEquals(Date.from(java.time.Instant.parse("2026-06-30T23:30:00Z")), updated);

        // zone is static, so setting it here leaves it set for any test that runs afterwards.
        IsoDates.zone = ZoneId.of("Australia/Sydney");
        assertEquals("2026-07-01T09:30:00+10:00", IsoDates.formatDate(updated));
    }

    @Test
    public void badFeedTimeGivesNull() {
        // Unparseable text and null both give null rather than throwing.
        assertNull(IsoDates.parseDate("yesterday"));
        assertNull(IsoDates.parseDate(null));
    }
}
