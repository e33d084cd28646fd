package mivivia.sim.run;

/**
 * Makes connections at the destination; makeConnection returns the connection id.
 */
public interface ConnectionMaker {
    int makeConnection(short dstPortID, double delay, boolean building);

    int makeConnection(int srcID, short srcPortID, int dstID, short dstPortID, double delay, boolean building);

    int getDstID();

    double getDelay();
}
