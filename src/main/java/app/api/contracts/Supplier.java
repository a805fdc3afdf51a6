package app.api.contracts;

import base.FunctionType;

/**
 * Yields a value on demand; its only method takes no argument.
 */
public interface Supplier extends FunctionType {
	Object get();
}
