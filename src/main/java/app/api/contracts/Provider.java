/*
 * Marker interface extending Kotlin's Function type and declaring no methods.
 */
package app.api.contracts;

import kotlin.Function;

public interface Provider extends Function {
}
