/*
 * Serializable sample object with preset fields: eight bytes holding 0 through 7, two ints 0 and
 * 1, a long 0 and a greeting string. It has no behaviour.
 */
package MiscTests;

public class Serialized_Class implements SerializedClass 
{
    protected byte B0 = (byte) 0;
    protected byte B1 = (byte) 1;
    protected byte B2 = (byte) 2;
    protected byte B3 = (byte) 3;
    protected byte B4 = (byte) 4;
    
    protected byte B5 = (byte) 5;
    protected byte B6 = (byte) 6;
    protected byte B7 = (byte) 7;
    protected int I0 = 0;
    protected int I1 = 1;
    
    protected long L0 = 0;
    protected String str = new String("Hello, world!");
    
    public Serialized_Class() 
	{
    	
	}
}
