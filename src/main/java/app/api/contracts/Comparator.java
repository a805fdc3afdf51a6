/*
 * Marker interface extending Kotlin's Function; it declares no compare or other methods.
 */
package app.api.contracts;

import kotlin.Function;

public interface Comparator extends Function {
}
