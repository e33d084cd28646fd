package galnonor.kernel;

import java.io.Serializable;

/**
 * Base command. id names the machine that executes it, and blocking is false unless set.
 */
public class CommandObj implements Serializable
{
	/*
		The machine id to be doing the command
	*/
	protected int id;
	
	/* 
		Marks the command as blocking.
	*/
	protected boolean blocking = false;
	
	public CommandObj(int id)
	{
		this.id = id;
	}
	
	public CommandObj()
	{}
	public final void setID(int id)
	{
		this.id = id;
	}
	public final int getID()
	{
		return id;
	}
	public String getType()
	{
		return "Basic";
	}
	public final boolean isBlocking()
	{
		return blocking;
	}
	public final void setBlocking(boolean b)
	{
		blocking = b;
	}
	
	public void doit(SimKernel hp)
	{
		System.out.println("Executing a basic command\n");
	}
	
	/**
	 * Default query; returns "results". Query subclasses override it to return their own data.
	 */
	public Object doquery(SimKernel hp)
	{
		System.out.println("Executing a query command\n");
		return "results";
	}
	
	/**
	 * delays the delivery of the command till the receiving
	 * queue has been flushed.
	 */
	public boolean isDelayed()
	{
		return false;
	}
	/**
	 * Returns the approximate number of bytes this object will take up on wire
	 * Used to bound the size of the command queue.  
	 * 
	 */
	public int getSize()
	{
		// CommandQueue adds this value on enqueue and subtracts it on dequeue, so a subclass must
		// return the same value on every call.
		return 15;
	}
}
