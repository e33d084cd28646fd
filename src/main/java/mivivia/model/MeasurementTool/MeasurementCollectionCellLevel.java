/*
 * Merges tools from several collections into one list without repeating the same object, so each
 * tool is read once per sample. For each destination port it records the positions in the merged
 * list that port's tools occupy. Add may be called repeatedly, and the list only grows.
 */
package mivivia.model.MeasurementTool;

import java.util.Hashtable;
import java.util.Vector;

public class MeasurementCollectionCellLevel extends MeasurementCollection
{
	/**
	 * Maps a destination port id to indices into the merged MeasurementList.
	 */
	public Hashtable<Short, int[]> CollectionList = new Hashtable<Short, int[]>();

	public MeasurementCollectionCellLevel()
	{
		super(new MeasurementTool[0],(short)0);
	}

	public void Add(MeasurementCollection ThisList)
	{
		//Some part of code can be sped up
		//manipulating arrays instead of vectors

		Vector<MeasurementTool> v = new Vector<MeasurementTool>();
		for(int j=0;j<ThisList.MeasurementList.length;j++)
		{
			boolean found=false;
			for(int i=0;i<MeasurementList.length&&(!found);i++)
			{
				// Matching is by object identity, so two separate tools of the same kind are both
				// kept.
				if (MeasurementList[i] == ThisList.MeasurementList[j])
					found = true;
			}
			if (!found)
				v.add(ThisList.MeasurementList[j]);
		}

		MeasurementTool[] array = new MeasurementTool[v.size()
				+ MeasurementList.length];
		int i;
		// Existing tools keep their positions and new ones go after them, so index arrays stored
		// by earlier Add calls still point at the right tools.
		for(i=0;i<MeasurementList.length;i++)array[i]=MeasurementList[i];
		for(i=0;i<v.size();i++)array[i+MeasurementList.length]=v.elementAt(i);

		MeasurementList=array;

		Vector<Integer> v2 = new Vector<Integer>();

		 // Each tool of the added collection is looked up in the merged list, e.g. a tool merged
		 // at position 3 contributes index 3.
		 for(int j=0;j<ThisList.MeasurementList.length;j++)
		 {
			 boolean found=false;
			 for(int _i=0;_i<MeasurementList.length&&(!found);_i++)
					if(MeasurementList[_i]==ThisList.MeasurementList[j]) v2.add(new Integer(_i));
		 }

		 int[] arrayINT = new int[v2.size()];
		 for(i=0;i<v2.size();i++)arrayINT[i]=v2.elementAt(i).intValue();
		 // A later Add with the same DestPortId replaces that port's indices, while its tools
		 // remain in MeasurementList.
		 CollectionList.put(new Short(ThisList.DestPortId),arrayINT);
	}
}
