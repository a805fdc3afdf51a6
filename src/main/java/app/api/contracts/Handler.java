package app.api.contracts;

import base.FunctionType;

/**
 * Marker type with no methods of its own.
 */
public interface Handler extends FunctionType {
}
