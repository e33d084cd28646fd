package mivivia.model.ions_channel;

import java.io.Serializable;

public interface Channel extends Serializable{
    
    /**
     * Returns a boolean for the step; its meaning is set by each implementation.
     */
    boolean advance(double stepTime, double voltage);
    double getChannelCurrent(double voltage);
    
    double get_mORn();
    
    /**
	 * @return  The h, or p parameter of the Channel, might not be valid for
 	 * some channels
	 * @uml.property  name="h"
	 */
    double get_h();
    
    /**
	 * @uml.property  name="clone"
	 */
    Channel Clone();
    
}
