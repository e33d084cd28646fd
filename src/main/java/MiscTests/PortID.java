/*
 * Wraps an int port identifier, readable as the public field, through getValue or as decimal text;
 * SYSTEM_PORT holds id 0.
 */
package MiscTests;

import java.io.Serializable;

/**
 * This class gives each port an ID
 */

class PortID implements Serializable 
{
   public int id;
   
   public PortID(int id) 
   {
      this.id = id;
   }
   
   public int getValue() 
   {
      return id;
   }
   
   public static PortID SYSTEM_PORT = new PortID(0);
   
   public String toString() 
   {
      return "" + id;
   }
}
