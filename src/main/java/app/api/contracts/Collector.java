package app.api.contracts;

import base.FunctionType;

/**
 * Not the stream Collector but an empty FunctionType marker.
 */
public interface Collector extends FunctionType {
}
