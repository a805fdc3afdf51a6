package app.api.contracts;

import base.FunctionType;

/**
 * Marker interface; any FunctionType behaviour comes from the parent.
 */
public interface BinaryOperator extends FunctionType {
}
