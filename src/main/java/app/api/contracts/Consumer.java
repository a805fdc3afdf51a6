package app.api.contracts;

import base.FunctionType;

/**
 * Adds nothing to FunctionType and serves only as a distinct marker type.
 */
public interface Consumer extends FunctionType {

}
