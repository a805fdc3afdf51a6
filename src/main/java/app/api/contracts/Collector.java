/*
 * Marker interface extending Kotlin's Function type, with no methods declared here.
 */
package app.api.contracts;

import kotlin.Function;

public interface Collector extends Function {
}
