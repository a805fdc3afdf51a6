/*
 * Marker interface extending Kotlin's Function type, with no check method declared.
 */
package app.api.contracts;

import kotlin.Function;

public interface Validator extends Function {
}
