/*
 * Queues incoming spikes as (index, time) pairs in a chain of 100-entry blocks and releases them
 * to a RunnableCell in time order. addSpike appends at the end of the chain. advance sorts the
 * pending entries by time, then for each entry due by the given time moves the cell forward to it
 * and hands it the index. Finally it moves the cell to the target time. getTime and exchange map a
 * position across the chain, so sorting spans all blocks.
 */
package galnonor.iface;

import mivivia.sim.run.RunnableCell;

public final class SpikeIndexTable{ 

 	
 	
 	static final int nb_max = 100;
 	int [] IndexArray = new int[nb_max];
 	long [] TimeArray = new long[nb_max];
 	int last_index = 0;
 	int current_index =0;
 	SpikeIndexTable next = null;
 	
		public synchronized void addSpike(int index, long time){
 		if (last_index == nb_max){
 			if (next == null){next = new SpikeIndexTable();}
 			next.addSpike(index, time);
 		}
 		else {
 			IndexArray[last_index] = index;
 			TimeArray[last_index] = time;
 			last_index++;			
 		}
 	}
 	public void sortArray(){
 		
 		int level=0;
 		for (SpikeIndexTable pointer=this;pointer!=null;pointer=pointer.next){level=level+pointer.last_index;}
 		if (level!=0){q_sort(current_index, level-1);}
 	}
 	
 	void q_sort(int lo0, int hi0) {
 	  
        int lo = lo0;
        int hi = hi0;
        if ( lo >= hi ){return;}
  
        double mid = getTime((lo + hi) >>> 1);
        while ( lo < hi) {
            while (lo<hi && getTime(lo) < mid){ lo++;}
            while (lo<hi && getTime(hi) >= mid){ hi--;}
            if (lo<hi){exchange(lo, hi);}
        }
        if (hi < lo) {exchange(lo, hi);}
        q_sort(lo0, lo);
        q_sort(lo == lo0?lo+1:lo, hi0);
 
 	}
 	
 	
 
	
 	/**
 	 * Position 250 skips two blocks (j = 200) and reads slot 50 of the third.
 	 */
 	long getTime(int pos){
 		int j=0;
 		SpikeIndexTable pointer = this;
 		while (j+nb_max<=pos){j=j+nb_max;pointer=pointer.next;}
 		return pointer.TimeArray[pos - j];
  	}
 	
 	void exchange(int source, int dest){
 		int i=0;
 		int j=0;
 		SpikeIndexTable pointer1 = this;
 		SpikeIndexTable pointer2 = this;
 		while (i+nb_max<=source){i=i+nb_max;pointer1=pointer1.next;}
 		while (j+nb_max<=dest){j=j+nb_max;pointer2=pointer2.next;}
 		
 		long temp1;
 		int temp2;
 		temp1 = pointer1.TimeArray[source - i];
 		pointer1.TimeArray[source - i] = pointer2.TimeArray[dest - j];
 		pointer2.TimeArray[dest - j] = temp1;
 		if (temp1!=0 && pointer1.TimeArray[source - i]!=0){}
 		
 		temp2 = pointer1.IndexArray[source - i];
 		pointer1.IndexArray[source - i] = pointer2.IndexArray[dest - j];
 		pointer2.IndexArray[dest - j] = temp2;
 	}
 	/**
 	 * When the head block is used up, its arrays are replaced by the next block's, which drops the
 	 * consumed block. Once every stored entry is consumed, both counters reset so the head fills
 	 * again from slot 0.
 	 */
 	public synchronized void advance(RunnableCell rc, long time){
 	  sortArray();
 	  while (current_index < last_index && TimeArray[current_index] <= time){ 	        
        rc.advance(Time.convert(TimeArray[current_index]));
 	    if (TimeArray[current_index]==0){current_index=current_index;}
 	   	rc.handleSpike(Time.convert(TimeArray[current_index]),IndexArray[current_index]);
 	    current_index++;
 	    
 	    if (current_index == nb_max && next != null){
 	      IndexArray=next.IndexArray;
 	      TimeArray=next.TimeArray;
 	      current_index=0;last_index=next.last_index;next=next.next;
 	    }
 	  }
 	  
 	  if (current_index==last_index){current_index = 0;last_index=0;}
 	  rc.advance(Time.convert(time));
 	}
}
