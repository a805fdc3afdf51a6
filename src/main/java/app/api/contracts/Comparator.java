package app.api.contracts;

import base.FunctionType;

/**
 * Not the JDK Comparator, since it declares no compare method.
 */
public interface Comparator extends FunctionType {
}
