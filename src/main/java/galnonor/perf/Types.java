/*
 * Stores TypeParam objects in insertion order and finds them by name.
 */
package galnonor.perf;

import java.util.Enumeration;
import java.util.Vector;

public final class Types {
	protected Vector types;
	public Types() {
		types=new Vector();
		}
	public void add(TypeParam tp) {types.addElement(tp);}
	public int size() {return types.size();}
	public TypeParam get(int i) {return (TypeParam)types.elementAt(i);}
	public TypeParam find(String s) {TypeParam found=null;int foundi=0;
					  int i=0;
					 Enumeration e=types.elements();
					  // The scan has no early exit, so with duplicate names the last match wins.
					  // Null means no match, and s must not be null.
					  while(e.hasMoreElements()) {
						  TypeParam curr=(TypeParam)e.nextElement() ;
						  if (s.compareTo(curr.getTypename())==0)
							  found=curr;
						  }
					  return found;
					  			}
	Vector getV() {return types;}
}
