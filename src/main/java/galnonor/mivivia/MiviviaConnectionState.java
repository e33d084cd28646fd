/*
 * Presents a galnonor Connection under the accessor names MiviVia expects, passing each call on to
 * it. The delay is rescaled, and the ID is fixed at 0.
 */
package galnonor.mivivia;

/**
 * wrapper class to match mivivia method interfaces
 */
public final class MiviviaConnectionState
{
galnonor.iface.Connection nc;

public MiviviaConnectionState(galnonor.iface.Connection c)
{
nc=c;
}

public int getDstEntityID()
{
return nc.getDstEntityID();
}


public int getDstPortID()
{return nc.getDstPortID();
}

public double getDelay() {
	// Scales the integer delay by 1e-9, so 2500000 becomes 0.0025.
	return ((double)nc.getDelay())*1e-9;
	}

public int getSrcEntityID()
{
return nc.getSrcEntityID();
}


public int getSrcPortID()
{return nc.getSrcPortID();
}

public int getConnectionID()
{
return nc.getConnectionID();
}

public void setConnectionID(int c)
{
nc.setConnectionID(c);
}

public void setID(int id)
{//not supported
}

public int getID()
{return 0;
}
}
