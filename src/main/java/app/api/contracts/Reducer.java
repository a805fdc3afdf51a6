/*
 * Empty marker interface extending Kotlin's Function, with no methods declared here.
 */
package app.api.contracts;

import kotlin.Function;

public interface Reducer extends Function {
}
