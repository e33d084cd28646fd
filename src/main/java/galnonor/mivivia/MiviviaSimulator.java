/*
 * Lets MiviVia drive a galnonor ScriptReader. Lifecycle calls such as bootstrap, initKernel,
 * initSim, reset and terminate pass straight through, and run times are wrapped in Time. String
 * queries are wrapped in GalnonorEntityQueryOld and Query objects in GalnonorEntityQuery.
 * Populations are found by name as children of the reader's population tree and cast to
 * Population, and results come back as MiviVia state wrappers. Model building, launching and
 * parameter setting do nothing here.
 */
package galnonor.mivivia;

import java.util.List;
import java.util.Vector;

import galnonor.iface.Population;
import galnonor.iface.ScriptReader;
import galnonor.iface.Time;

import mivivia.sim.run.Simulator;
import mivivia.sim.state.ElementState;
import mivivia.sim.state.PopulationState;
import mivivia.util.Namespace;

public final class MiviviaSimulator implements Simulator
{
	ScriptReader sc;
	private static boolean debug=false;
	
	public MiviviaSimulator(ScriptReader c) {
		sc=c;
	}
	
	public Object getReader() {return sc;}
	
	public Object getModel() {return null;}
	
	public void bootstrap(String args[])
	{
		sc.bootstrap(args);
	}
	
	public void initKernel(String args[])
	{
		sc.initKernel(args);
	}
	
	public void initSim()
	{
		sc.initSim();
	}
	
	public void runSim(double t)
	{
		// Same as run; both end in a single runSim call on the reader.
		run(t);
	}
	
	public void run(double t)
	{
		if (debug)
			System.out.println("MiviviaSimulator.runSim called to "+t);
		// The double time is wrapped as a galnonor Time before the reader advances to it.
		sc.runSim(new Time(t));
	}
	
	public void buildModel(Object model,Namespace ns)
	{
		if (debug)
			System.out.println("MiviviaSimulator.buildModel not yet implemented");
		return;
	}
	
	public void launch(String[] args) {
		return;
	}
	public void setParameters(String[] args) {
		return;
	}
	
	
	//post run options
	
	public void launch() {
		return;
	}
	
	public void reset() {
		sc.reset();
	}
	public void terminate() {
		sc.terminate();
	}
	
	public void destroy(String p) {
		// The named child is cast to Population. A child of another type makes the cast throw,
		// while a missing name passes null on to the reader.
		Population pop=(Population)sc.getPopulationTree().getChild(p);
		sc.destroy(pop);
	}
	
	public Object queryElement(int e,String eq) {
		GalnonorEntityQueryOld neq=new GalnonorEntityQueryOld(eq);
		return sc.queryEntity(e,neq);
	}
	
	public Object queryElement(int e,mivivia.sim.run.Query q) {
		GalnonorEntityQuery neq=new GalnonorEntityQuery(q);
		return sc.queryEntity(e,neq);
	}
	
	public Vector queryPopulation(String p,String eq) {
		GalnonorEntityQueryOld neq=new GalnonorEntityQueryOld(eq);
		Population pop=(Population)sc.getPopulationTree().getChild(p);
		if(debug)System.out.println("MiviviaSimulator queryPopulation "+pop);
		return sc.queryPopulation(pop,neq);
	}
	
	public List queryPopulation(String p,mivivia.sim.run.Query q) {
		GalnonorEntityQuery neq=new GalnonorEntityQuery(q);
		Population pop=(Population)sc.getPopulationTree().getChild(p);
		if (debug)System.out.println("MiviviaSimulator queryPopulation "+pop);
		return sc.queryPopulation(pop,neq);
	}
	
	
	public int lookupElementID(String name)
	{
		return sc.lookupEntityID(name);
	}
	
	/**
	 * Returns null when no population has that name, rather than an empty state. A dotted name
	 * such as "Net.pop1" is first taken as a path in the tree, then as the name of a top-level
	 * population (the launcher names populations so).
	 */
	public PopulationState lookupPopulation(String name) {
		Population p=sc.lookupPopulation(name);
		// The instanceof test is false for null, so a name found in neither the lookup nor the
		// tree ends in null.
		if (p==null && sc.getPopulationTree().getChild(name) instanceof Population)
			p=(Population)sc.getPopulationTree().getChild(name);
		if (p!=null)
			return new MiviviaPopulationState(p);
		else
			return null;
	}
	
	public ElementState lookupElement(String name) {
		System.out.println("lookupElement not yet implemented");
		return null;
	}
	
	
	public PopulationState getRootElement() {
		// A new wrapper over the whole tree is made on each call.
		return new MiviviaPopulationTree(sc.getPopulationTree());
	}
	
	
}
