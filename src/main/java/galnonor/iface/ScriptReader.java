/*
 * Declares blocking script-side calls on one kernel: setting it up and destroying it, building and
 * wiring populations, running time forward, and updating or querying entities. Answers are
 * returned directly instead of through the Callbacks that Entity uses.
 */
package galnonor.iface;

import java.util.Vector;

import galnonor.kernel.SimKernel;

/**
 * Synchronous script-side access to a kernel: each request blocks until it is answered.
 */
public interface ScriptReader {
	SimKernel initKernel(String[] args);

	void initKernel();

	void bootstrap(String[] args);

	boolean needToConstruct();

	/**
	 * The player calls this only after joining its run thread.
	 */
	void destroyKernel();

	void initSim();

	void runSim(Time t);

	void reset();

	void terminate();

	void construct(PopulationBuilder p);

	void destroy(Population p);

	void connect(Projection p);

	void disconnect(Projection p);

	void updateEntity(int e, EntityUpdate eu);

	Object queryEntity(int e, EntityQuery eq);

	void updatePopulation(Population p, EntityUpdate eu);

	Vector queryPopulation(Population p, EntityQuery eq);

	Vector queryOutputConnections(int e, short p, ConnectionQuery cq);

	PopulationTree getPopulationTree();

	GalnonorClasses getGalnonorClasses();

	EntityClass lookupEntityClass(String name);

	int lookupEntityID(String name);

	Population lookupPopulation(String name);

	Object pauseme();

	void restart(Object o);
}
