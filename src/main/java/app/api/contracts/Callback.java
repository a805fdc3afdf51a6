package app.api.contracts;

import base.FunctionType;

/**
 * Empty subtype of FunctionType, distinct only by its name.
 */
public interface Callback extends FunctionType {
}
