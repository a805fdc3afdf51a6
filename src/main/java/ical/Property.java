/*
 * Serializable holder of string values, kept as a fixed-size list backed by the constructor's
 * array.
 */
package ical;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public final class Property implements Serializable {
	public final List values;

	public Property(String... values) {
		this.values = Arrays.asList(values);
	}
}
