/*
 * Serializable marker interface implemented by ComponentGroup and ComponentList, with no methods.
 */
package ical;

import java.io.Serializable;

public interface Component extends Serializable {

}
