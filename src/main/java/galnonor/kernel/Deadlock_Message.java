/*
 * Empty exception; the deadlock tracker prints the stack trace captured when one is created.
 */
package galnonor.kernel;

public class Deadlock_Message extends Exception
{
}
