package app.api.contracts;

import base.FunctionType;

/**
 * Declares no filter method; its identity comes from the type alone.
 */
public interface Filter extends FunctionType {
}
