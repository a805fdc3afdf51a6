/*
 * Marker interface extending Kotlin's Function type; it declares no methods.
 */
package app.api.contracts;

import kotlin.Function;

public interface Transformer extends Function {
}
