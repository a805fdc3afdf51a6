/*
 * Function type whose apply method takes a ParseState plus two Objects and returns an Object.
 */
package app.api.contracts;

import kotlin.Function;
import parsing.ParseState;

public interface Function3 extends Function {
    Object apply(ParseState pState, Object c, Object context);
}
