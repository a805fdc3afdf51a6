/*
 * create returns a new ComponentGroup of two Property objects, each holding two header names.
 */
package ical;

public final class CalendarFactory {
	public Component create() {
		return new ComponentGroup(new Property[] { new Property(new String[] { "PRODID", "VERSION" }),
				new Property(new String[] { "CALSCALE", "METHOD" }) });
	}
}
