package mivivia.sim.run;

/**
 * A control that runs on a simulator.
 */
public interface RunnableControl {
    void run(Simulator sim);
}
