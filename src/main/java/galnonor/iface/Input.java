package galnonor.iface;

import java.io.Serializable;

/**
 * The input an event arrived on: its connection.
 */
public class Input implements Serializable {
	protected Connection c;

	/**
	 * Serializable only when its connection is; Connection extends Serializable.
	 */
	public Input(Connection c) {
		this.c = c;
	}

	public Connection getConnection() {
		return c;
	}
}
