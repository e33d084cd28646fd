package mivivia.core;

/**
 * Every object and subobject can have a log. A log is to be read by the user and
 * helps remember what the little rascal was thinking.
 */
public class Log extends NamedObject {
    public String author, date, literatureReference;

    /** The log is composed of many entries. */
    public List logEntries;

    public Log() {
        // Entries are kept in a non-permanent List whose element type hint is "LogEntry".
        logEntries = new List("LogEntry");
    }

}
