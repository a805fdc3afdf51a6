/*
 * Function type whose single invoke method maps two Object arguments to an Object result.
 */
package app.api.contracts;

import kotlin.Function;

public interface Function2 extends Function {
    Object invoke(Object arg, Object arg2);
}
