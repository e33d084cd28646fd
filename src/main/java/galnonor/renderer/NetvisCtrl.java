/*
 * Builds and wires a "netvis" population that takes projections from chosen populations for
 * rendering. run(Simulator) does nothing while visualization is off. On its first call it
 * constructs netvis. On later calls it disconnects the projections it made last time. It then
 * connects monitored populations to input port 1 and layer populations to port 2, and sends a
 * CleanQuery holding the summed entity count to netvis. run(ScriptReader) builds netvis, connects
 * monitored populations through a loaded projection, runs the simulation and blocks. Both run
 * methods need setVectors or the three-vector constructor first, since they call contains on the
 * vectors.
 */
package galnonor.renderer;

import java.util.Hashtable;
import java.util.Vector;

import galnonor.iface.Population;
import galnonor.iface.PopulationTree;
import galnonor.iface.Projection;
import galnonor.iface.ScriptReader;
import galnonor.iface.Time;
import galnonor.implementation.PopulationBuilderImpl;
import galnonor.implementation.PopulationImpl;
import galnonor.kernel.Semaphore;
import galnonor.kernel.SimSystem;
import galnonor.util.ModuleLoader;

import mivivia.sim.run.RunnableControl;
import mivivia.sim.run.Simulator;

public final class NetvisCtrl implements RunnableControl {

	String msg = "";
	/**
	 * Projections made by the last run(Simulator); the next call disconnects them so links do not
	 * pile up across calls.
	 */
	Vector ToDisconnect = new Vector();
	NetvisClass netvisStuff = null;
	/**
	 * Kernel entity count read just before netvis is constructed, later used as the target id of
	 * the CleanQuery.
	 */
	int NetvisId = 0;
	/**
	 * Static, so one setRefreshVisualization call switches visualization for every instance.
	 */
	static boolean VisualizationOnOff = true;
	Vector PopulationsToMonitor;
	Vector PopulationInSuperLayer;
	Vector PopulationInUnderLayer;
	String locn = "file:C:/Zip_05_01/jars/NML_PLAY.jar";

	public NetvisCtrl() {
	}

	public NetvisCtrl(
		Vector PopulationsToMonitor,
		Vector PopulationInSuperLayer,
		Vector PopulationInUnderLayer) {
		setVectors(PopulationsToMonitor, PopulationInSuperLayer, PopulationInUnderLayer);
	}

	public void setVectors(
		Vector PopulationsToMonitor,
		Vector PopulationInSuperLayer,
		Vector PopulationInUnderLayer) {
		this.PopulationsToMonitor = PopulationsToMonitor;
		this.PopulationInUnderLayer = PopulationInUnderLayer;
		this.PopulationInSuperLayer = PopulationInSuperLayer;
	}

	public void init(Hashtable params) {
		// A missing "message" key leaves msg as it was, initially "".
		String m = ((String) params.get("message"));
		if (m != null)
			msg = m;
	}

	/**
	 * Creates the netvis population on first call (or drops the previous
	 * projections otherwise), connects the monitored populations to it and
	 * queries the netvis entity.
	 */
	public void run(Simulator simul) {

		if (VisualizationOnOff == false)
			return;
		System.out.println("=== Netvis Ctrl Manager ===");
		ScriptReader sr = (ScriptReader) simul.getReader();
		PopulationTree root = sr.getPopulationTree();
		// Whether a "netvis" child exists decides between first-time construction and dropping the
		// old projections.
		PopulationImpl ToDestroy = (PopulationImpl) root.getChild("netvis");
		if (ToDestroy == null) {
			netvisStuff = new NetvisClass(sr);
			ToDestroy =
				new PopulationBuilderImpl("netvis", 1, netvisStuff, null, null);
			NetvisId = SimSystem.getKernel().getNbEntities();
			sr.construct((PopulationBuilderImpl) ToDestroy);
		} else {
			for (int i = 0; i < ToDisconnect.size(); i++) {
				Projection pr = (Projection) ToDisconnect.elementAt(i);
				sr.disconnect(pr);
			}
		}
		// Reset after disconnecting, so the list holds only this call's projections.
		ToDisconnect = new Vector();
		Population nv = (Population) root.getChild("netvis");
		Vector nodes = root.getChildren();
		int TotalEntityToConnect = 0;
		for (int i = 0; i < nodes.size(); i++) {
			Population p = (Population) nodes.elementAt(i);
			String name = p.getName();
			if (!name.equals("netvis")) {

				// A population in both the monitor list and a layer list gets two projections and
				// is counted twice: 5 entities add 10 to TotalEntityToConnect.
				if (PopulationsToMonitor.contains(name)) {
					Projection pr =
						new SimpleProjImpl(p.getName(), (short) 1, nv.getName(), (short) 1, new Time(RefreshVisualization));
					sr.connect(pr);
					TotalEntityToConnect += p.getNumEnts();
					ToDisconnect.add(pr);
				}
				if (PopulationInSuperLayer.contains(name)
					|| PopulationInUnderLayer.contains(name)) {
					Projection pr =
						new SimpleProjImpl(p.getName(), (short) 1, nv.getName(), (short) 2, new Time(RefreshVisualization));
					sr.connect(pr);
					TotalEntityToConnect += p.getNumEnts();
					ToDisconnect.add(pr);
				}

			}
		}
		try {
			// Sent from the kernel's own id at the system entity's local time; a thrown exception
			// is printed and run still returns normally.
			SimSystem.getKernel().queryEntity(
				SimSystem.getKernel().getID(),
				SimSystem.getKernel().getSysEntity().getLocalTime(),
				NetvisId,
				new CleanQuery(TotalEntityToConnect),
				new CleanCallback());
		} catch (Exception excp) {
			excp.printStackTrace();
		}
	}

	/**
	 * The actual program. Connects the netvis with appropriate populations.
	 * construct the network to render!
	 */
	public void run(ScriptReader sr) {

		System.out.println("=== Netvis Ctrl Manager ===");

		Semaphore s = new Semaphore(0);
		PopulationTree root = sr.getPopulationTree();

		// now run the actual builder
		sr.construct(
			new PopulationBuilderImpl("netvis", 1, new NetvisClass(sr), null, null));
		Population nv = (Population) root.getChild("netvis");
		Population sp = (Population) root.getChild("spikepop");

		Vector nodes = root.getChildren();
		for (int i = 0; i < nodes.size(); i++) {
			Population p = (Population) nodes.elementAt(i);
			String name = p.getName();
			if (!name.equals("netvis")) {
				if (PopulationsToMonitor.contains(name)) {
					// Projection of type "fred" loaded from the jar at locn, with delay 2.0 and no
					// parameters.
					Projection pr =
						ModuleLoader.getProjection(
							locn,
							"fred",
							p.getName(),
							(short) 1,
							nv.getName(),
							(short) 1,
							new Time(2.0),
							new Hashtable());
					sr.connect(pr);
				}
			}
		}

		System.out.println("=== Netvis Ctrl Manager - running simulation... ");

		// run the simulation
		sr.runSim(new Time(10.0));

		System.out.println("=== Netvis Ctrl Manager - waiting on a semphore... ");

		// wait for a semaphore that we know will never be signalled
		s.semWait(this);

		System.out.println("=== Netvis Ctrl Manager - leaving now. ===");
	}
	/**
	 * Delay used for every projection made by run(Simulator); static and shared by all instances.
	 */
	static double RefreshVisualization = .1;
	/**
	 * Both values are only read in run(Simulator), so they take effect on its next call.
	 */
	public static void setRefreshVisualization(double RefreshVisualization, boolean b) {
	NetvisCtrl.RefreshVisualization = RefreshVisualization;
	    VisualizationOnOff = b;
	}
	public static double getRefreshVisualization() {
		return RefreshVisualization;
	}
}
