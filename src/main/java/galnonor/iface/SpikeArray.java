/*
 * Buffers spikes (time, destination ID, port) for one kernel ID in a chain of fixed-size byte
 * blocks, and converts that chain to and from compact streams. addSpike packs each spike into 14
 * bytes and grows the chain through next when a block's 100 slots are full, and readSpike walks
 * the same slots in order. getSize and fill unpack every stored spike and re-encode it as 7-bit
 * varints: getSize only counts the bytes, so a caller can size the array that fill writes into,
 * and decode reverses the encoding. RMI_Write/RMI_Read and writeExternal/readExternal instead copy
 * the raw blocks node by node.
 */
package galnonor.iface;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class SpikeArray implements Externalizable{	

	/**
	 * Slots per block, so each block's array is 14 * 100 = 1400 bytes.
	 */
	static final int nb_spike_per_array = 100;
	/**
	 * Slot j sits at bytes 14j to 14j+13: time in bytes 0-7, destination ID in 8-11 and port in
	 * 12-13, each least significant byte first.
	 */
	byte[] array;
	/**
	 * Slots filled in this block; once it reaches 100, addSpike passes new spikes on to next.
	 */
	int index_write = 0;
	int index_read = 0;
	/**
	 * Single 14-byte copy target reused by every readSpike call.
	 */
	byte[] buffer;
	int kernelID;
	public int getID(){return kernelID;}
	/**
	 * Overflow block; blocks that addSpike creates through this link get kernel ID 0.
	 */
	SpikeArray next = null;
	
	/**
	 * Returns exactly the number of bytes fill writes: one varint for kernelID, plus varints for
	 * the time, destination ID and port of each stored spike in every block. A varint takes one
	 * byte per started group of 7 bits, so a time of 300 needs 2 bytes and a port of 5 needs 1.
	 */
	public int getSize(){
		// Caculate how many bytes are neccessary to code this event
			int total = 0;

			for(SpikeArray pointer = this ; pointer!=null ; pointer=pointer.next){
				// Each spike is stored on 14 bytes, read here from the last byte down
				int posit = 14;
				for (int j=0;j<pointer.index_write;j++){
					//Decoding the port
					short port = (short) pointer.array[--posit];
					port  = (short) ((port  << 8) | (((short) pointer.array[--posit]) & 0x00FF));
					
					//Decoding the Connection ID
					int Connec = ((int) pointer.array[--posit]);
					Connec  = (Connec  << 8) | (((int) pointer.array[--posit]) & 0x000000FF);
					Connec  = (Connec  << 8) | (((int) pointer.array[--posit]) & 0x000000FF);
					Connec  = (Connec  << 8) | (((int) pointer.array[--posit]) & 0x000000FF);
					
					// Decoding the time step 
					long time_value = (long) pointer.array[--posit];
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);					
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					while ((time_value & ~0x7FL) != 0) {total++;time_value >>>= 7;}total++;
					
					while ((Connec & ~0x7F) != 0) {total++;Connec >>>= 7;}total++;
					
					while ((port & ~0x7F) != 0) {total++;port >>>= 7;}total++;					
					
					
					// After the 14 decrements posit equals 14j, the start of slot j, so adding 28
					// points just past slot j+1, ready for the next backward read.
					posit=posit+28;

				}
			}
			
				int IDKernel = kernelID;		
							
				while ((IDKernel & ~0x7F) != 0) {total++;IDKernel >>>= 7;}total++;					
									
							
			
			return total;
	
	}	

	
	/**
	 * Writes from byteArray[inc] on, needs getSize() free bytes there, and does not return the end
	 * position. Each value goes out low 7 bits first, with 0x80 set on every byte but the last, so
	 * 300 becomes 0xAC then 0x02.
	 */
	public final void fill(byte[] byteArray, int inc) {
			// Writes the kernel ID and then every spike (time, connection ID, port) as 7-bit varints
					
			int IDKernel = kernelID;		
			boolean toOutput = false;			
							
			while ((IDKernel & ~0x7F) != 0) {					
				byte i = (byte) ((IDKernel & 0x7f) | 0x80);
				byteArray[inc++] = i;
				IDKernel >>>= 7;
			}
			byte i = (byte) IDKernel;
			byteArray[inc++] = i;															
							



			for(SpikeArray pointer = this ; pointer!=null ; pointer=pointer.next){
					// Each spike is stored on 14 bytes, read here from the last byte down
					int posit = 14;
					for (int j=0;j<pointer.index_write;j++){
					//Decoding the port
					short port = (short) pointer.array[--posit];
					port  = (short) ((port  << 8) | (((short) pointer.array[--posit]) & 0x00FF));
					
					//Decoding the Connection ID
					int Connec = ((int) pointer.array[--posit]);
					Connec  = (Connec  << 8) | (((int) pointer.array[--posit]) & 0x000000FF);
					Connec  = (Connec  << 8) | (((int) pointer.array[--posit]) & 0x000000FF);
					Connec  = (Connec  << 8) | (((int) pointer.array[--posit]) & 0x000000FF);
					
					//Decoding the time step
					long time_value = (long) pointer.array[--posit];
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);					
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					time_value = (time_value << 8) | (((long) pointer.array[--posit]) & 0x00000000000000FF);
					
					//++++++++++++++++++++++++++++++++++++
					//Coding the time step
					while ((time_value & ~0x7FL) != 0) {
						byte i2 = (byte) ((time_value & 0x7f) | 0x80);
						byteArray[inc++] = i2;
						time_value >>>= 7;
					}
					byte i2 = (byte) time_value;
					byteArray[inc++] = i2;
					//-------------------------------
					//Coding the Connection ID
					while ((Connec & ~0x7F) != 0) {
						byte i4 = (byte) ((Connec & 0x7f) | 0x80);
						byteArray[inc++] = i4;
						Connec >>>= 7;
					}
					byte i4 = (byte) Connec;
					byteArray[inc++] = i4;					
					
					//-----------------------
					//Coding the port
					while ((port & ~0x7F) != 0) {
						byte i3 = (byte) ((port & 0x7f) | 0x80);
						byteArray[inc++] = i3;
						port >>>= 7;
					}
					byte i3 = (byte) port;
					byteArray[inc++] = i3;					
																				

				posit=posit+28;
								
				}

			}		
				
	}
	/**
	 * Externalizable needs a public no-argument constructor; the kernel ID stays 0 until
	 * readExternal or decode sets it.
	 */
	public SpikeArray(){this(0);}
	public SpikeArray(int kernelID){
		array = new byte[14 * SpikeArray.nb_spike_per_array];
		buffer = new byte[14];
		this.kernelID=kernelID;
	}

	/**
	 * Stores the spike in the first block of the chain that has a free slot. Repeated right shifts
	 * cut the values into bytes, lowest first, so dest_id 258 gives 2, 1, 0, 0.
	 */
	public void addSpike(int dest_id, long time, short targetIDKernel){
		if (index_write == SpikeArray.nb_spike_per_array){
			if (next == null){next = new SpikeArray();}
				next.addSpike(dest_id,time,targetIDKernel);
		}
		else {
			int pos = index_write * 14;

			array[pos++] = (byte) (0xFF & time);time=time>>8;
			array[pos++] = (byte) (0xFF & time);time=time>>8;
			array[pos++] = (byte) (0xFF & time);time=time>>8;
			array[pos++] = (byte) (0xFF & time);time=time>>8;
			array[pos++] = (byte) (0xFF & time);time=time>>8;
			array[pos++] = (byte) (0xFF & time);time=time>>8;
			array[pos++] = (byte) (0xFF & time);time=time>>8;
			array[pos++] = (byte) (time);

			array[pos++] = (byte) (0xFF & dest_id);dest_id=dest_id>>8;
			array[pos++] = (byte) (0xFF & dest_id);dest_id=dest_id>>8;
			array[pos++] = (byte) (0xFF & dest_id);dest_id=dest_id>>8;
			array[pos++] = (byte) (dest_id);


			array[pos++] = (byte) (0xFF & targetIDKernel);targetIDKernel>>=8;
			array[pos++] = (byte) (targetIDKernel);
						
			index_write++;
		}
	}
	/**
	 * Resets the counters here and in every later block, then drops the link, so this block keeps
	 * its array for reuse.
	 */
	public void ClearSpike(){
		index_read=0; 
		index_write=0;
		if (next != null){
			next.ClearSpike();
			next = null;
		}
	}

	/**
	 * Returns the next unread spike as 14 raw bytes, or null when none remain. The same buffer
	 * comes back each time, so copy it before calling again.
	 */
	public byte[] readSpike( ){
		if (index_read==SpikeArray.nb_spike_per_array){
			if (next==	null){return null;}			
			else {return next.readSpike();}
		}
		else {				
			if (index_read == index_write){return null;}			
			else{
				System.arraycopy(array, index_read * 14 , buffer, 0, 14);
				index_read++;
				
				return buffer;
			}
		}
	}
	/**
	 * Writes the head's fill count, the block count as a short (1 for a lone block), then every
	 * block's full 1400-byte array; RMI_Read expects this order.
	 */
	public void RMI_Write(ObjectOutput out) throws IOException{
		short Depth_of_next = 1;
		for (SpikeArray pointer=next; pointer!=null; pointer=pointer.next,Depth_of_next++){}
		out.writeInt(index_write);
		out.writeShort(Depth_of_next);

		for (SpikeArray pointer = this ; pointer!=null ; pointer=pointer.next){
			out.write(pointer.array);
		}


	}
	/**
	 * With a block count of n, reads n-1 arrays into this block and newly created ones, then one
	 * more into the last. Only the head's index_write is restored.
	 */
	public void RMI_Read(ObjectInput in) throws IOException{
		index_write = in.readInt();
		short Depth_of_next = in.readShort();
		SpikeArray pointer = this;


		while (true){
			Depth_of_next--;
			if (Depth_of_next==0){break;}
			in.read(pointer.array);

			pointer.next = new SpikeArray();
			pointer=pointer.next;
		}
		in.read(pointer.array); 
		pointer.next = null;
		pointer.index_read=0;				
	}
	/**
	 * Mirrors writeExternal: a block count, then per block an 8-byte word with kernelID in the
	 * high half and index_write in the low half, followed by 1400 bytes.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
	   int Counter = in.readInt();
	   SpikeArray pointer=this;
	   long toread = in.readLong();
	   kernelID = (int) (toread>>32);
	   index_write = (int) (toread & 0x00000000FFFFFFFF);
	   for (int j= 0 ; j < pointer.array.length ; j++){pointer.array[j] = in.readByte();}	   
	   for (int i = 1 ; i <Counter ; i ++){
		   pointer.next = new SpikeArray(kernelID);
		   pointer=pointer.next;
		   toread = in.readLong();
		   pointer.kernelID = (int) (toread>>32);
		   pointer.index_write = (int) (toread & 0x00000000FFFFFFFF);
		   for (int j= 0 ; j < pointer.array.length ; j++){pointer.array[j] = in.readByte();}
		   	   
	   }	   		
	}

	/**
	 * For example, ID 3 holding 5 spikes is written as 0x0000000300000005, followed by the raw
	 * array.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		SpikeArray pointer=this;		
		int counter = 0;
		while(pointer!=null){pointer=pointer.next;counter++;}
		out.writeInt(counter);
		pointer=this;
		for (int i = 0; i < counter ; i++){
			long towrite = pointer.kernelID;
			towrite = ((towrite << 32) | ((long) pointer.index_write));
			out.writeLong(towrite);
			for (int j=0; j<pointer.array.length ; j++){
				out.writeByte(pointer.array[j]);
			}
			pointer=pointer.next;
		}
	}

	/**
	 * Expects a varint length of the bytes that follow it, which fill does not write, then the
	 * kernel ID and spike triplets in fill's format. Spikes are appended through addSpike, and the
	 * position just past the record is returned.
	 */
	public final int decode(byte[] byteArray, int inc) {    	   		    	
	    int finalinc = 0;
	    byte b = byteArray[inc++]; finalinc |= (b & 0x7F) <<  0;
	    int shift = 7;
	    while ((b & 0x80) != 0) {b = byteArray[inc++]; finalinc |= (b & 0x7F) << shift;shift += 7;}
		// finalinc becomes the absolute end position: the length plus the offset where the length
		// prefix ended.
		finalinc+=inc;
	    // Kernel ID
	    b = byteArray[inc++ ]; kernelID = b & 0x7F;
		shift = 7;
	    while ((b & 0x80) != 0) {b = byteArray[inc++]; kernelID |= (b & 0x7F) << shift;shift += 7;}							

	    while (inc < finalinc){
	    	b = byteArray[inc++];long time = b & 0x7F;
	    	shift = 7;
		    while ((b & 0x80) != 0) {b = byteArray[inc++]; time |= ((long) (b & 0x7F)) << shift;shift += 7;}
		    
			b = byteArray[inc++];int handle = b & 0x7F;
	    	shift = 7;
		    while ((b & 0x80) != 0) {b = byteArray[inc++]; handle |= ((b & 0x7F) << shift);shift += 7;} 						
			
			b = byteArray[inc++];short port = (short) (b & 0x7F);
	    	shift = 7;
		    while ((b & 0x80) != 0) {b = byteArray[inc++]; port |= (short) ((b & 0x7F) << shift);shift += 7;}
	    		addSpike(handle,time,port);
	    }
	    return inc;
	}
}
