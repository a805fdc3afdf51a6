package app.api.contracts;

import base.FunctionType;

/**
 * Marker over FunctionType with no declared methods.
 */
public interface Emitter extends FunctionType {
}
