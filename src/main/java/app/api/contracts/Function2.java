package app.api.contracts;

import base.FunctionType;

/**
 * Two-argument counterpart of Function1, also untyped in and out.
 */
public interface Function2 extends FunctionType {
    Object invoke(Object arg, Object arg2);
}
