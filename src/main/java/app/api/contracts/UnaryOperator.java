/*
 * Empty interface extending Kotlin's Function, adding no methods of its own.
 */
package app.api.contracts;

import kotlin.Function;

public interface UnaryOperator extends Function {

}
