package mivivia.core;

/**
 * A single entry of a log: who modified the object, when, and with which tool.
 */
public class LogEntry extends NamedObject {
    public String modifiedBy = "";
    public String timestamp = "";
    /**
     * Each entry gets its own reference of type "ToolInfo", with an empty target name.
     */
    public Ref toolInfo = new Ref("ToolInfo");
}
