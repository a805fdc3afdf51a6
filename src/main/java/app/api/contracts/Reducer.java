package app.api.contracts;

import base.FunctionType;

/**
 * Empty marker interface extending FunctionType.
 */
public interface Reducer extends FunctionType {
}
