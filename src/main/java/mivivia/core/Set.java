/*
 * Wraps a Vector as a named Collection, with a type string that hints at the content but is never
 * checked; each Collection method forwards to the vector, so order and duplicates follow Vector
 * rules.
 */
package mivivia.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 *  A set is a collection of objects
 **/

public class Set extends NamedObject implements ContentRestricted, Collection {
    protected String type;    // This is just a hint of what content the vector holds.
    protected Vector<Object> elements;

    public Set() {
      super();
      elements = new Vector<Object>();
      name = new String();
      type = new String();
    }

    /**
     * Unlike the no-argument constructor, this one keeps the given type and sets the name to an
     * empty string.
     */
    public Set(String str) {
	type = str;
	elements = new Vector<Object>();
        name = new String();
    }

    public final void addElement(Object object) {
	elements.addElement(object);
    }

    /**
     * Only the first element equal to the argument is removed, and a missing element is ignored.
     */
    public final void removeElement(Object object) {
	elements.removeElement(object);
    }

    public String getElementType() {
	return type;
    }

    public final String getType(){
        return type;
    }
    public final void setType(String _type){
        type = _type;
    }

    /**
     * The live vector is returned, so adding or removing through it changes this set directly.
     */
    public final Vector<Object> getElements(){
        return elements;
    }

    /**
     * The caller's vector is shared rather than copied, and passing null makes later calls throw
     * NullPointerException.
     */
    public final void setElements(Vector<Object> obj){
        elements = obj;
    }
    public final boolean add(Object o){
        return elements.add(o);
    }
    public final boolean addAll(Collection c){
        return elements.addAll(c);
    }
    public final void clear(){
        elements.clear();
    }
    public final boolean contains(Object o){
	return elements.contains(o);
    }

    public final boolean containsAll(Collection c){
        return elements.containsAll(c);
    }

    /**
     * Another Set is equal when its vector holds equal elements in the same order; any other
     * object is compared by Vector.equals, so a java.util.List with the same elements in order
     * also matches.
     */
    public final boolean equals(Object o){
        if (o instanceof Set) {
            return elements.equals(((Set) o).elements);
        }
        return elements.equals(o);
    }

    /**
     * Uses the vector's hash so that sets equal by contents also give the same hash.
     */
    public final int hashCode(){
        return elements.hashCode();
    }
    public final boolean isEmpty(){
        return elements.isEmpty();
    }
    public final Iterator iterator(){
        return elements.iterator();
    }
    /**
     * Returns true only if an equal element was found, and then removes only the first one.
     */
    public final boolean remove(Object o){
        return elements.remove(o);
    }

    public final boolean removeAll(Collection c){
        return elements.removeAll(c);
    }

    public final boolean retainAll(Collection c){
        return elements.retainAll(c);
    }
    public final int size(){
        return elements.size();
    }

    public final Object[] toArray(){
        return elements.toArray();
    }
    public final Object[] toArray(Object[] a){
        return elements.toArray(a);
    }

    public final String getContentClassName() {
        return type;
    }

    public final void setContentClassName(String str) {
        type = str;
    }

    /**
     * An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
     */
    public final Object elementAt(int i) {
	return elements.elementAt(i);
    }
}
