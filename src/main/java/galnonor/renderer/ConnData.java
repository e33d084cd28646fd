/*
 * Record of one output connection's destination id, name and position, built by the connection
 * query in Netvis.
 */
package galnonor.renderer;

import galnonor.kernel.Pos;

class ConnData {
    int destID;
    String name;
    Pos p;
    ConnData(int dest, String name, Pos p) {
	this.destID = dest;
	this.name = name;
	this.p = p;
    }
    int getDestID() {
	return destID;
    }
    String getName() {
	return name;
    }
    Pos getPos() {
	return p;
    }
}
