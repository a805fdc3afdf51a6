/*
 * Empty marker interface extending Kotlin's Function type, adding no methods.
 */
package app.api.contracts;

import kotlin.Function;

public interface Consumer extends Function {

}
