/*
 * Declares what a simulation kernel offers on top of Collective and Kernel. Methods ending in Rmt
 * take an integer id first, plus local ids, ports and an Event or other payload where needed. The
 * command methods take CommandObj or QueryCommand objects. The rest are state setters, counts,
 * Time getters and two monitor methods that take a PerfMonitor and a flag.
 */
package galnonor.kernel;

import java.util.Vector;

import galnonor.iface.Event;
import galnonor.iface.Time;
import galnonor.perf.PerfMonitor;

public interface SimKernel extends Collective, Kernel {

	public abstract void eventRmt(int id, int lid, short port, Event evnt);

	/**
	 * This overload also carries a source id and a source port before the local id and port.
	 */
	public abstract void eventRmt(int id, int sid, short sport, int lid,
                                  short port, Event evnt);

	public abstract void connectionQueryRmt(int id, int lid, short port,
			ConnectionQueryEvent evnt);

	public abstract void command(CommandObj cmd);

	public abstract void syncCommand(QueryCommand cmd);

	/**
	 * This overload names the target entity id; the overload below takes only the command.
	 */
	public abstract void sendCommand(int theEntId, CommandObj cmd);

	public abstract void sendCommand(CommandObj cmd);

	public abstract void genVrml(String path);

	public abstract SimSystem getSimSystem();

	public abstract SystemEntity getSysEntity();

	public abstract Object getUserApp();

	public abstract void setUserApp(Object userApp);

	public abstract void barrier();

	public abstract void flush(boolean closing);

	public abstract int getID();

	public abstract int getRank();

	public abstract int getGroupsize();

	public abstract int getNumEnts();

	public abstract Time getMinDelay();

	public abstract int allocateIDs(int total);

	public abstract void setRunning(Time time);

	public abstract void setStopped();

	public abstract void setSleeping();

	public abstract Time getMinTime();

	public abstract void qresponseRmt(int remoteID, int lid, Object obj);

	public abstract void restartRmt(int remoteID);

	public abstract void addRmt(int remoteID, String s, RmtApp a);

	public abstract void removeRmt(int remoteID);

	public abstract void stoppedRmt(int remoteID);

	public abstract void runningRmt(int remoteID, Time time);

	public abstract void runRmt(int remoteID, Time time);

	public abstract void resetRmt(int remoteID);

	public abstract void destroyRmt(int remoteID);

	/**
	 * Returns a raw Vector, so callers must cast each element.
	 */
	public abstract Vector gatherQresponses(int qid);

	public abstract int getQid();

	public abstract void monitorProcessors(PerfMonitor perfmonitor,
			boolean flag);

	public abstract void monitorEntities(PerfMonitor perfmonitor, boolean flag);

	public abstract int getNbEntities();

}
