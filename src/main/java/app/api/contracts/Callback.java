/*
 * Empty interface extending Kotlin's Function, so it carries no methods of its own.
 */
package app.api.contracts;

import kotlin.Function;

public interface Callback extends Function {
}
