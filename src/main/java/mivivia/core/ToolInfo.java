package mivivia.core;

/**
 * Information about a tool: its version and location.
 */
public class ToolInfo extends NamedObject {
    /**
     * Both fields start as empty strings, never null.
     */
    public String version=new String();
    public String toolLocation=new String();
}
