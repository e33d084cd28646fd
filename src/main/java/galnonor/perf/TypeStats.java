/*
 * Charges the time between consecutive events to the state each event leaves, using the label
 * order of its TypeParam, and reports totals per label.
 */
package galnonor.perf;

import java.util.Vector;

import galnonor.util.FileEventObject;
import galnonor.util.FileListener;

/* time spent in each state of a type, one StateStat per label
*/
	final class TypeStats  {
		TypeParam tp;
		Vector ts;
		int lastState;
		double lastTime;
		TypeStats(TypeParam tp) {
			this.tp=tp;
                        reset();			
			}
		
		void reset() {
                        ts=new Vector();
			for(int i=0;i<tp.getNumLabels();i++) {
			ts.addElement(new StateStat());
			}
                        lastState=-1;
			lastTime=0;
		}


void addEvent(String state,double t) {
		// Events idle at 0, busy at 2 and idle at 5 add 2 to idle and 3 to busy. The first event
		// only sets the start, and time after the last event is never counted.
		double interval=t-lastTime;
		int newState=tp.getIndex(state);
		if (lastState!=-1) {
		StateStat tps=(StateStat)ts.elementAt(lastState);
		tps.add(interval);
		}
		lastState=newState;
		lastTime=t;		
}
		void report(String title,FileListener fs) {
			for(int i=0;i<ts.size();i++) {
				StateStat tps=(StateStat)ts.elementAt(i);
				String line=title+" "+tp.getLabel(i)+" "+tps.getTotal()+" "+tps.getCount()+" "+tps.getMin()+" "+tps.getMax()+" "+tps.getAvg();
					  fs.handleFile(new FileEventObject(this,line));
				}
			}
	}
