/*
 * Empty interface extending Kotlin's Function type, adding no methods of its own.
 */
package app.api.contracts;

import kotlin.Function;

public interface Producer extends Function {
}
