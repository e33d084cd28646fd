/*
 * Accumulates how long each registered entity state spends in each state of its type, and writes a
 * summary table through a FileSaver when finished. Registration works as in PerfLogger, except
 * that each state also gets a TypeStats, kept at the same index in a parallel list, which addEvent
 * feeds. Calls are passed on to any chained monitor first.
 */
package galnonor.perf;

import java.util.Vector;

import galnonor.util.FileEventObject;
import galnonor.util.FileListener;
import galnonor.util.FileSaver;
import galnonor.util.Filecmds;

	public final class PerfStats implements PerfMonitor
	, Filecmds
	{
	Types paramTypes;
	Vector states;
	Vector stateStats;
	FileListener fs;
	String fname;
	double t0;
	PerfMonitor next=null;
	
        public void daisyChain(PerfMonitor next) {this.next=next;}
	
	public PerfStats(String fname) {
	this.fname=fname;
	resetAll();}
	
	public      int registerType(String typename,String values) 
	{
	if (next!=null)
	next.registerType(typename,values);

	TypeParam tp=new TypeParam(typename,values);
	paramTypes.add(tp);
	return paramTypes.size()-1;
	}
	
        public      int registerEntityState(String name,String typename) 
	{
	if (next!=null)
	next.registerEntityState(name,typename);

	TypeParam tp=paramTypes.find(typename);
                if(tp==null) {
			System.out.println("Type "+typename+" not registered");
			return -1;
}
states.addElement(new EntityState(name,tp));
// stateStats is filled in step with states, so one index reaches both.
stateStats.addElement(new TypeStats(tp));
return states.size()-1;
	}

	
        public void fprint(String l) {
	fs.handleFile(new FileEventObject(this,l));
	}

        public      void resetEvents() {
	if (next!=null)
	next.resetEvents();

	fs.handleFile(new FileEventObject(this,0));
	// This header is the only line written before finished, which appends the per-state lines.
	fprint("# Format: <entitystate> <type> <total> <count> <min> <max> <avg>");
	}
	
        public void addEvent(int estateId,double t,String statename) 
	{
if (next!=null)
next.addEvent(estateId,t,statename);
EntityState es=(EntityState)states.elementAt(estateId);
TypeStats ts=(TypeStats)stateStats.elementAt(estateId);
ts.addEvent(statename,t);
}
	
        public      void resetAll() {
if (next!=null)
next.resetAll();

paramTypes=new Types();
states=new Vector();
stateStats=new Vector();
fs=new FileSaver(fname);
}

public      void finished() {
if (next!=null)
next.finished();

for(int i=0;i<states.size();i++) {
TypeStats ts=(TypeStats)stateStats.elementAt(i);
EntityState es=(EntityState)states.elementAt(i);
// Writes one line per label of each state, in registration order; one 3-unit interval in busy
// gives p1 busy 3.0 1.0 3.0 3.0 3.0.
ts.report(es.getName(),fs);
}
fs.handleFile(new FileEventObject(this,2));
}
}
