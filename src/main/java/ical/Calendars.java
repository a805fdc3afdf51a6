package ical;

import util.StringUtil;

public abstract class Calendars {
	/**
	 * One factory shared process-wide, chosen once when the class loads.
	 */
	public static final CalendarFactory factory;

	static {
		// The first registered factory is used
		factory = (CalendarFactory) StringUtil.serviceIterator().next();
	}
}
