package app.api.contracts;

import base.FunctionType;

/**
 * One-argument function; argument and result are untyped Object, so callers cast.
 */
public interface Function1 extends FunctionType {
    Object invoke(Object arg);
}
