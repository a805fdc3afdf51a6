/*
 * Function type whose single invoke method maps one Object argument to an Object result.
 */
package app.api.contracts;

import kotlin.Function;

public interface Function1 extends Function {
    Object invoke(Object arg);
}
