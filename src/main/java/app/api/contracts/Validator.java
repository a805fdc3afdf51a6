package app.api.contracts;

import base.FunctionType;

/**
 * Has no validate method and is a marker type only.
 */
public interface Validator extends FunctionType {
}
