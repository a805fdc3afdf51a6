package app.api.contracts;

import base.FunctionType;

/**
 * Type tag over FunctionType that adds no transform method.
 */
public interface Transformer extends FunctionType {
}
