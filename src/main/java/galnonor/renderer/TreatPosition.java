/*
 * Gathers one Couple per entity. Once the expected total has arrived, it adds each gathered entity
 * to Netvis as a red sphere of size .3, with the positions of those sources whose ids are in
 * IdVector. All fields are static, so every instance shares one count, one table and one id list.
 */
package galnonor.renderer;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import galnonor.implementation.Shape;

/**
 * Treats the positions of the incoming entities, before adding
 * them to the visu.
 */

final class TreatPosition implements Serializable {

	static int Total = 0;
	static int CountDown = 0;
	static Vector v ;
	static Hashtable array;
	static Vector IdVector;

	public TreatPosition (int Total, Vector IdVector) {
		this.IdVector = IdVector;
		this.Total = Total;
		this.CountDown = Total;
		array = new Hashtable();
	}

	public synchronized void decount (Couple truc) {
		CountDown--;

                // Keyed by entity id, so a repeated id replaces the earlier Couple while still
                // lowering CountDown.
                array.put(new Integer(truc.id), truc);

		if (CountDown == 0) {
			Enumeration enum_ = array.elements();
        		while (enum_.hasMoreElements()) {
				Couple temp = (Couple)(enum_.nextElement());
                                int[][] v = temp.array;
                                Vector PosConnections = new Vector();
			
				for (int k = 0; k<v.length; k++)
				{
                                        // Null rows in the connection array are skipped.
                                        if (v[k] != null)
					{
					    for (int j = 0; j<v[k].length; j++) {
                                                int srce = v[k][j];
						Integer intSrce = new Integer(srce);
						if (IdVector.contains(intSrce)) {
						       PosConnections.add(((Couple)(array.get(intSrce))).myPos);
						}

					    }
					}
				}
				Netvis.addEntityToVis(temp.id,temp.Name,temp.myPos,new Shape("red","sphere",.3),PosConnections);
			}
		}
	}

}
