/*
 * Declares an empty class with no fields, constructors or methods.
 */
package galnonor.rmikernel;

public class SocketClient {
}
