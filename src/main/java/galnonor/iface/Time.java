/*
 * Holds a time as a whole number of nanoseconds and converts it to and from seconds. set(double)
 * truncates, so 1.5 s becomes 1500000000 and 0.5 ns becomes 0.
 */
package galnonor.iface;

import java.io.Serializable;

public class Time implements Serializable{

	public long t;	public Time(){this.t = 0;}
	public Time(double t){this.set(t);}
	public Time(Time t){this.t = t.t;}
	public final void add(Time a) { t+=a.ns(); }
	public final void set(double nt){t = (long)(1e9*nt);}
	public final void set(Time nt) {t = (long) nt.t;}
	public final double s(){return 1.0e-9 * t;}
	public final double ms(){return 1.0e-6 * t;}
	public final double us(){return 1.0e-3 * t;}
	public final long ns(){return t;}
	public static Time ZERO = new Time();
	public final String toString(){return "" + s();}
	public static final long convert(double nt){return (long)(1e9*nt);}
	public static final double convert(long t){return (1.0e-9 * t);}

}
