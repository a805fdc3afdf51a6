package app.api.contracts;

import base.FunctionType;

/**
 * Declares no test method; only its type distinguishes it here.
 */
public interface Predicate extends FunctionType {

}
