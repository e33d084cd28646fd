/*
 * Writes a text trace of state changes through a FileSaver. Types and entity states are registered
 * into lists, and each registration returns its index. resetEvents then writes a header naming
 * them, and addEvent appends one line per state change. Each call is first passed on to the next
 * monitor, if one is chained.
 */
package galnonor.perf;

import java.util.Vector;

import galnonor.util.FileEventObject;
import galnonor.util.FileListener;
import galnonor.util.FileSaver;
import galnonor.util.Filecmds;

	public final class PerfLogger implements PerfMonitor 
	, Filecmds
	{
	Types paramTypes;
	Vector states;
	FileListener fs;
	String fname;
	double t0;
	PerfMonitor next=null;
	
	public PerfLogger(String fname) {
	this.fname=fname;
	// next is still null here, so the first reset is not passed down the chain.
	resetAll();}
        
        public void daisyChain(PerfMonitor next) {this.next=next;} 
	
	public      int registerType(String typename,String values) 
	{
	if (next!=null)
	next.registerType(typename,values);

	paramTypes.add(new TypeParam(typename,values));
	return paramTypes.size()-1;
	}
	
        public      int registerEntityState(String name,String typename) 
	{
	if (next!=null)
	next.registerEntityState(name,typename);

	// A state can only use a type registered earlier; otherwise -1 is returned and nothing is
	// added.
	TypeParam tp=paramTypes.find(typename);
                if(tp==null) {
			System.out.println("Type "+typename+" not registered");
			return -1;
}
states.addElement(new EntityState(name,tp));
return states.size()-1;
	}

	
        public void fprint(String l) {
	fs.handleFile(new FileEventObject(this,l));
	}

        public      void resetEvents() {
	if (next!=null)
	next.resetEvents();

	fs.handleFile(new FileEventObject(this,0));
	// With type cpu labelled "idle busy" and state p1 of that type, the header lines are $types,
	// cpu idle busy, $bars, p1 cpu, $events.
	fprint("$types");
	int i;
for(i=0;i<paramTypes.size();i++) {
	TypeParam tp=paramTypes.get(i);
	String line=tp.getTypename();
	for(int j=0;j<tp.getNumLabels();j++) {
		line+=" "+tp.getLabel(j);
}
fprint(line);
}
fprint("$bars");
for(i=0;i<states.size();i++) {
EntityState es=(EntityState)states.elementAt(i);
fprint(es.getName()+" "+es.getType().getTypename());
}
fprint("$events");
	}

	
        public void addEvent(int estateId,double t,String statename) 
	{
if (next!=null)
next.addEvent(estateId,t,statename);

EntityState es=(EntityState)states.elementAt(estateId);
// For example, addEvent(0, 1.5, "busy") writes u:p1 at 1.5: P busy.
String line="u:"+es.getName()+" at "+t+": P "+statename;
fs.handleFile(new FileEventObject(this,line));
}
	
        public      void resetAll() {
	if (next!=null)
	next.resetAll();

paramTypes=new Types();
states=new Vector();
fs=new FileSaver(fname);
}

public      void finished() {
if (next!=null)
next.finished();

fs.handleFile(new FileEventObject(this,2));
}
}
