/*
 * Function type with a single get method that takes nothing and returns an Object.
 */
package app.api.contracts;

import kotlin.Function;

public interface Supplier extends Function {
	Object get();
}
