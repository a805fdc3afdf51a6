/*
 * Marker interface extending Kotlin's Function type; it adds no methods at all.
 */
package app.api.contracts;

import kotlin.Function;

public interface BinaryOperator extends Function {
}
