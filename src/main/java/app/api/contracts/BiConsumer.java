package app.api.contracts;

import base.FunctionType;

/**
 * Empty marker over FunctionType that declares no methods of its own.
 */
public interface BiConsumer extends FunctionType {

}
