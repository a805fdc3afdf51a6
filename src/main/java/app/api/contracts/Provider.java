package app.api.contracts;

import base.FunctionType;

/**
 * Marker subtype of FunctionType whose implementers need add nothing.
 */
public interface Provider extends FunctionType {
}
