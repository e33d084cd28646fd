package mivivia.util.schema;

public class MiviviaString extends MiviviaObject {
    public String value;
    public MiviviaString(String v) {
        // Marks the wrapper as a String; MiviviaField.getValue unwraps value.
        miviviaClass="String";
        value=v;
        
    }
}
