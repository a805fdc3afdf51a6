/*
 * Holds properties either as a fixed-size view of the varargs array or as the caller's own list,
 * which is shared rather than copied.
 */
package ical;

import java.util.Arrays;
import java.util.List;

public class ComponentList implements Component {
	public final List components;

	public ComponentList(Property... components) {
		this.components = Arrays.asList(components);
	}

	public ComponentList(List components) {
		this.components = components;
	}
}
