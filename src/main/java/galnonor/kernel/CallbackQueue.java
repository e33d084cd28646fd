/*
 * Keeps CallbackHandler entries in ascending getTime().t order: add inserts each handler before
 * the first entry with a strictly later time, so equal times keep arrival order. pop removes and
 * returns the earliest entry or null, and removeCallback drops the first entry whose qid matches.
 */
package galnonor.kernel;

import java.util.Enumeration;
import java.util.Vector;

public class CallbackQueue extends Vector
{
  // get sorted list
  public final synchronized CallbackHandler pop()
  {
    if(isEmpty())
    return null;
    CallbackHandler ent = (CallbackHandler)firstElement();
    removeElementAt(0);
    return ent;
  }

  // peek top element of sorted list
  public final CallbackHandler top ()
  {
    // Throws NoSuchElementException on an empty queue, unlike pop, which returns null.
    return (CallbackHandler)firstElement();
  }
  
  public final synchronized void removeCallback(int qid)
  {
    int i = -1;
    
    for (Enumeration e = elements(); e.hasMoreElements() && i==-1; )
    {
      CallbackHandler c = (CallbackHandler) e.nextElement();
      if (c.getQid()==qid)
        i= indexOf(c);
    }
    if (i!=-1)
      removeElementAt(i);
  }
  

  // add new entry to sorted list of callbacks
  public final synchronized void add(CallbackHandler h)
  {
    int i = -1;
    
    for (Enumeration e = elements(); e.hasMoreElements() && i==-1; )
    {
      CallbackHandler c = (CallbackHandler) e.nextElement();
      if (c.getTime().t>h.getTime().t)
        i= indexOf(c);
    }
    if (i==-1)
      addElement(h);
    else
      insertElementAt(h, i);
  }
}
