package mivivia.core;

/**
 * A named model extension holding the extension's class name and text.
 */
public class Extension implements Nameable {
    String name;
    public String extensionClassName = "";
    /**
     * This stays null until it is assigned; extensionClassName starts empty instead.
     */
    public String text;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
