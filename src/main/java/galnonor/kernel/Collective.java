/*
 * Declares two gathering operations that return Vectors and may throw ResetException.
 */
package galnonor.kernel;

import java.util.Vector;

public interface Collective
{
  public Vector allgather(Object o) throws ResetException;

  public Vector allgatherv(Vector v) throws ResetException;
}
