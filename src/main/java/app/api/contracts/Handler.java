/*
 * Marker interface extending Kotlin's Function type, declaring no methods.
 */
package app.api.contracts;

import kotlin.Function;

public interface Handler extends Function {
}
