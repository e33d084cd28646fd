package mivivia.sim.run;

/**
 * The output side of a cell: sends spikes and objects on an output connection.
 */
public interface SpikeSender {
    void sendSpike(double t, short outputConnection);
}
