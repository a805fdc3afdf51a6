/*
 * Marker interface that extends Kotlin's Function type and declares no methods of its own.
 */
package app.api.contracts;

import kotlin.Function;

public interface BiConsumer extends Function {

}
