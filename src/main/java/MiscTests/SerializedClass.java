/*
 * Marker interface that adds no members beyond Serializable.
 */
package MiscTests;

import java.io.Serializable;

public interface SerializedClass extends Serializable
{

}
