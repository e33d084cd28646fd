/*
 * Holds a net's nodes and links in two public Vectors; removal is either by equality or of the
 * last element, and the no-argument forms throw when their list is empty.
 */
package selvimex;

import java.util.Vector;

/**
 *  Describes a positional Net of Nodes and their Links.
 */
public class Net {

    public Vector nodes = new Vector();
    public Vector links = new Vector();

    public void addNode(Node n) {
	nodes.addElement(n);
    }

    public void addLink(Link l) {
	links.addElement(l);
    }


    public void removeNode() {
	nodes.remove(nodes.size()-1);
    }

    public void removeLink() {
	links.remove(links.size()-1);
    }

    public void removeNode(Node n) {
	nodes.remove(n);
    }

    public void removeLink(Link l) {
	links.remove(l);
    }





}
