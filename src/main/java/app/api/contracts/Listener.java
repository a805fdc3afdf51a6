/*
 * Empty marker interface extending Kotlin's Function; it adds no methods.
 */
package app.api.contracts;

import kotlin.Function;

public interface Listener extends Function {
}
