/*
 * Keeps a named reference with two duplicate-free string lists, leaves and nodes, and an element
 * vector taken from a set or assigned later. Retargeting reports the old and new target names to
 * the newest namespace before it stores the new one.
 */
package mivivia.core;

import java.util.Vector;

import mivivia.util.MiviviaSys;

public class TreeRef extends Ref{
    Vector<String> leaves = new Vector<String>(1,1);
    Vector<String> nodes  = new Vector<String>(1,1);
    Vector<Object> Elements;
    
    public TreeRef(Set ReferedSet){
        this(null, ReferedSet);
    }
    
    public TreeRef(String name, Set ReferedSet){
        super(name);
        // Stores the vector the set returns; the constructors that take no set leave Elements
        // null.
        Elements = ReferedSet.getElements();
    }
    
    public void addLeaf(String Leaf){
        if (!leaves.contains(Leaf))
            leaves.add(Leaf);
    }
    public void removeLeaf(String Leaf){
        if (leaves.contains(Leaf))
            leaves.remove(Leaf);
    } 
    public void addNode(String Node){
        if (!nodes.contains(Node))
            nodes.add(Node);
    }
    public void removeNode(String Node){
        if (nodes.contains(Node))
            nodes.remove(Node);
    }   
    
    public TreeRef(String name){
        super(name);
    }
    
    public TreeRef(String name, String target){
        super(name,target);
    }
    
    public Vector<String> getLeaves(){
        return leaves;
    }
    
    public Vector<String> getNodes(){
        return nodes;
    }
    
    public Vector<Object> getElements(){
        return Elements;
    }
    
    public void setElements(Vector<Object> Elem){
        Elements = Elem;
    }
    
    @Override
    public void setTargetName(String name){
        // if there is an error, do nothing
        // maybe nothing is in the name space
        try{
            // This call must come before the assignment below because it needs the old targetName;
            // any exception is swallowed, so the rename still happens.
            MiviviaSys.getNewestNamespace().UpdateRefered(targetName,name,this);
        }catch(Exception e){}
        targetName=name;
    }
}
