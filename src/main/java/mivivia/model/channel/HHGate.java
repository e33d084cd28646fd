package mivivia.model.channel;

import mivivia.core.NamedObject;

/**HHGate implements a Hodgkin-Huxley type of gate.  A gate
is the product of concentration or voltage dependent
transitions between open and closed states.  For the case
voltage dependent states these transitions are characterized
by rate equations that determine the transitions between
states within the channel. For a voltage dependent gate the
general case is:
<pre>
              forward rate
      x <--------------------> y
           backward rate

     x is the gate closed
     y is the gate open
     alpha is the rate from x->y
     beta  is the rate from y->x
     dx/dt = alpha[V,t]( 1 - x ) -  beta[V,t]x
     dy/dt = alpha[V,t]*(1 - y ) - beta*y
</pre>

where alpha and beta are voltage dependent reaction rates.
This generalizes to concentration dependent rate equations:

     dx/dt = alpha[c]( 1 - x ) -  beta[c]x

If more than one of these gates are within and ion channel
then the fraction of the current flowing as ion is:
x^power * y^power. By default power is set to 1.

Nernts equation would correspond to
<pre>
     x --> y (assign all concentration to one conformation)
     alpha set to the inverse of RT/zF * 1/the time
     constant for diffusion, beta is zero.
</pre>

Genesis GATEs would corresponmd to<br>
tua = 1/(beta + alpha) or tau = 1/alpha<br>
minf = x and minf = 1- x, respectively<br>
power = power<br>

There will be different types of gates (HHCGate, HHVGate)
for voltage dependent transitions and concentration
dependent transitions (nernst or GHK current). And
HHXGate, HHYGate and HHZGate for conductance that don't
distinguish open and closed states when forming a
conductance.*/

public class HHGate extends NamedObject
{
	/**
	 * Exponent on this gate's state in the channel's open fraction, e.g. power 3 with x = 0.5
	 * gives 0.5^3 = 0.125.
	 */
	public int power = 1;

	/**
	 * Holds only the exponent; rate data lives in subclasses such as HHVGate, HHCGate and the
	 * tabulated, parameterized and thermodynamic gates.
	 */
	public HHGate ()
	{
		super ();
	}

	public HHGate (String name)
	{
		super (name);
	}
}
