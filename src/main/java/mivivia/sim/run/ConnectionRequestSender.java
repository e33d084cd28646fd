package mivivia.sim.run;

/**
 * Sends connection requests to destination elements.
 */
public interface ConnectionRequestSender {
    void sendRequest(ConnectionRequest cr, int destEntityID, boolean building);

    void sendRequest(int srcEntityID, short srcPortID, int destEntityID, DestMethod dm, boolean building);
}
