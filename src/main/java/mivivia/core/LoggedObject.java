package mivivia.core;

/**
 * The base class of any object that may have a log associated with it.
 */
public class LoggedObject extends NamedObject implements Logged {
    /**
     * No log is created automatically, so getLog returns null until this field is assigned.
     */
    public Log log = null;

    public Log getLog() { return log; }

    public LoggedObject() { }

    public LoggedObject(String n) { super(n); }
}
