package mivivia.model.ions_channel;

/**
 * Interface for the different types of channel-based "cells".
 */
public interface ChannelCell {
    
    /**
	 * Advances the cell by one iteration of the system state.
	 */
    boolean advance();
    
    /**
	 * Checks whether the cell is spiking.
	 */
    void checkSpiking();
    
    /**
	 * Solves the "u" cellular equation as a function
	 * of the current u.
	 */
    void solveU();
    
}
