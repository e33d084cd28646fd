package galnonor.perf;

/* count, min, max and total of the intervals spent in one state
*/
	final class StateStat {
	int count;
	double min;
	double max;
	double total;


	StateStat() {
	reset();
		}

	void reset() {
	count=0;
	// min and max read 0 until the first add.
	min=0;
	max=0;
	total=0;
	}

	double getMin() {return min;}
        double getMax() {return max;}
	double getTotal() {return total;}
        double getCount() {return count;}
	
	double getAvg() {if (count>0) return total / (double) count; else return 0;}


void add(double t) {
		count++;
		// The first sample sets both bounds so the initial 0 cannot act as a minimum.
		if (count==1) {
			min=t;max=t;
		} else {
				  if (t<min) min=t;
				  else 
				  if (t>max) max=t;}
				total+=t;
}
}
