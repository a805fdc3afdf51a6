/*
 * Empty interface extending Kotlin's Function, with no test method declared here.
 */
package app.api.contracts;

import kotlin.Function;

public interface Filter extends Function {
}
