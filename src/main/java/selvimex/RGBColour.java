package selvimex;

import java.awt.Color;
import java.util.Random;

/** This class is used to manipulate the colors
  * When we associate a value, this value is
  * used by the method getColor to transform the value
  * into a color.
  */
public class RGBColour
{
    
    static java.util.Random RndGen;
    /**
     * Shared by all instances, so successive calls to SetRandom walk one colour cycle across every
     * link.
     */
    static int col=0; // shared colour cycle position
    static int light=0; // shared shade toggle
    public String value;
    public RGBColour()
    {
        value="000000"; //is initially set black
    }
    
    public RGBColour(String v)
    {
        value=v;
    }
/**
  * The method is used to return a Color
  * correponding to the member value.
  */    
    public Color getColor()
    {
        // The value is read as hexadecimal RGB; a value that is not valid hex makes parseInt
        // throw.
        return new Color(Integer.parseInt(value,16));
    }
/** The method is used to put into value
  * the good String corresponding to the color used.
  */ 
    public void setColor(Color c)
    {
    	// getRGB includes the alpha byte, so an opaque colour gives a negative int and the string
    	// starts with a minus sign.
    	value=Integer.toString(c.getRGB(),16);
    }
    
/*
** initialization of seed for the random colour
*/    
    public static void InitSeed(long mySeed)
    {
    	RndGen= new java.util.Random(mySeed);
    }
/** The different colors used in turn, darker on every other cycle
  */ 
    public void SetRandom()
    {
    	Color c=new Color(0,0,0);
    	switch(col)
        {
        	case 0:c=Color.BLUE 	;break;	  
        	case 1:c=Color.CYAN 	;break;     
        	case 2:c=Color.GREEN 	;break;    
        	case 3:c=Color.MAGENTA 	;break;   
        	case 4:c=Color.ORANGE 	;break;    
        	case 5:c=Color.YELLOW 	;break;    
        	// Red ends a cycle of seven colours; on reaching it light flips, so every second pass
        	// of the cycle uses darker shades.
        	case 6:c=Color.RED 		;if (light<1)
										{light++;break;}
									else {light=0;};break;     
        }
	if (light==1) c=c.darker();
	if (col<6) col++;
	else col=0;
	value=Integer.toString(c.getRGB(),16);
	System.out.println(value);
    }
  
  	

}
