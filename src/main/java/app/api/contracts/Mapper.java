/*
 * Marker interface extending Kotlin's Function type, with no mapping method declared.
 */
package app.api.contracts;

import kotlin.Function;

public interface Mapper extends Function {
}
