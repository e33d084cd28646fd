/*
 * Groups measurement tools with the id of the port their results go to, and samples every tool
 * from one cell at one time t.
 */
package mivivia.model.MeasurementTool;

import java.io.Serializable;

import mivivia.sim.run.RunnableCell;

public class MeasurementCollection implements Serializable
{

	protected MeasurementTool[] MeasurementList;
	protected short DestPortId;

	public MeasurementCollection(MeasurementTool[] MeasurementList,short DestPortId)
	{
		this.DestPortId=DestPortId;
		this.MeasurementList=MeasurementList;
	}

	/**
	 * Entry i of the result is MeasurementList[i]'s value, so the order matches the list; an empty
	 * list gives an empty array.
	 */
	public double[] Measure(RunnableCell o,double t)
	{
		double[] Array=new double[MeasurementList.length];
		for(int i=0;i<Array.length;i++)Array[i]=MeasurementList[i].getValue(o,t);
		return Array;
	}

}
