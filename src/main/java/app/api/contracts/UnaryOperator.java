package app.api.contracts;

import base.FunctionType;

/**
 * Has no members beyond FunctionType and is usable only as a type tag.
 */
public interface UnaryOperator extends FunctionType {

}
