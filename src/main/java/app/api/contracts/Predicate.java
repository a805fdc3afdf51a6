/*
 * Marker interface extending Kotlin's Function; it declares no test method.
 */
package app.api.contracts;

import kotlin.Function;

public interface Predicate extends Function {

}
