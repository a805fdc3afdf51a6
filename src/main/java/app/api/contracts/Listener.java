package app.api.contracts;

import base.FunctionType;

/**
 * Declares nothing, so implementers need only satisfy FunctionType.
 */
public interface Listener extends FunctionType {
}
