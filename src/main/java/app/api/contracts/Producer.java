package app.api.contracts;

import base.FunctionType;

/**
 * Unlike Supplier, declares no get method and is a marker only.
 */
public interface Producer extends FunctionType {
}
