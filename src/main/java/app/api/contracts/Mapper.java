package app.api.contracts;

import base.FunctionType;

/**
 * Declares no map method and is only a FunctionType marker.
 */
public interface Mapper extends FunctionType {
}
