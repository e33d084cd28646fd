/*
 * Client-side RMI proxy for RmtProc. Each method forwards to the remote object through the
 * RemoteRef given to the constructor. Each call passes a reflected Method and a fixed long hash
 * that identifies the method to the RMI runtime. The static block resolves all ten Methods once,
 * when the class loads. Results come back as Object and are cast or unboxed. RuntimeException and
 * RemoteException pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException, because these methods declare only RemoteException.
 */
package galnonor.kernel;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import galnonor.iface.Time;

public final class SimProcessor_Stub
    extends RemoteStub
    implements RmtProc
{

	/**
	 * A fixed serialization version lets a stub written on one side be read on the other while the
	 * class stays compatible.
	 */
	private static final long serialVersionUID = 2;

	// methods to which to delegate
	private static java.lang.reflect.Method methodGetID;
	private static java.lang.reflect.Method methodGetRightWindowTime;
	private static java.lang.reflect.Method methodGetState;
	private static java.lang.reflect.Method methodPauseme;
	private static java.lang.reflect.Method methodPoison;
	private static java.lang.reflect.Method methodRestart;
	private static java.lang.reflect.Method methodSetGoing;
	private static java.lang.reflect.Method methodSetID;
	private static java.lang.reflect.Method methodSetRightWindowTime;
	private static java.lang.reflect.Method methodSetState;

	// stub class representatives

	static java.lang.Class rmtProcClass;
	/**
	 * Together with rmtProcClass, caches a Class looked up by name. The static block fills each
	 * one on first use, and later lookups reuse it.
	 */
	static java.lang.Class timeClass;

	static {
		// A missing method throws from the static initialiser, so class initialisation fails and
		// the stub cannot be used at all, instead of failing later on each call.
		try
		{
			// An empty parameter array selects the no-argument getID.
			methodGetID = ( rmtProcClass != null
							? rmtProcClass
							: ( rmtProcClass = loadClass("galnonor.kernel.RmtProc") ) ).getMethod("getID", new java.lang.Class[] {

									 });
			methodGetRightWindowTime = ( rmtProcClass != null
										 ? rmtProcClass
										 : ( rmtProcClass = loadClass("galnonor.kernel.RmtProc") ) ).getMethod("getRightWindowTime", new java.lang.Class[] {

												 });
			// Looks up getState_, the name the interface uses, to back the getState_ method below.
			methodGetState = ( rmtProcClass != null
							   ? rmtProcClass
							   : ( rmtProcClass = loadClass("galnonor.kernel.RmtProc") ) ).getMethod("getState_", new java.lang.Class[] {

									  });
			methodPauseme = ( rmtProcClass != null
							  ? rmtProcClass
							  : ( rmtProcClass = loadClass("galnonor.kernel.RmtProc") ) ).getMethod("pauseme", new java.lang.Class[] {

									 });
			methodPoison = ( rmtProcClass != null
							 ? rmtProcClass
							 : ( rmtProcClass = loadClass("galnonor.kernel.RmtProc") ) ).getMethod("poison", new java.lang.Class[] {

									});
			methodRestart = ( rmtProcClass != null
							  ? rmtProcClass
							  : ( rmtProcClass = loadClass("galnonor.kernel.RmtProc") ) ).getMethod("restart", new java.lang.Class[] {

									 });
			methodSetGoing = ( rmtProcClass != null
							   ? rmtProcClass
							   : ( rmtProcClass = loadClass("galnonor.kernel.RmtProc") ) ).getMethod("setGoing", new java.lang.Class[] {

									  });
			// Integer.TYPE is the Class for primitive int, so this matches setID(int), not
			// setID(Integer).
			methodSetID = ( rmtProcClass != null
							? rmtProcClass
							: ( rmtProcClass = loadClass("galnonor.kernel.RmtProc") ) ).getMethod("setID", new java.lang.Class[] {

									 java.lang.Integer.TYPE
								 });
			// The parameter type is loaded by name into timeClass the first time it is needed.
			methodSetRightWindowTime = ( rmtProcClass != null
										 ? rmtProcClass
										 : ( rmtProcClass =
												 loadClass("galnonor.kernel.RmtProc") ) ).getMethod("setRightWindowTime", new java.lang.Class[] {

													 timeClass != null ? timeClass : ( timeClass = loadClass("galnonor.iface.Time") )
												 });
			methodSetState = ( rmtProcClass != null
							   ? rmtProcClass
							   : ( rmtProcClass = loadClass("galnonor.kernel.RmtProc") ) ).getMethod("setState", new java.lang.Class[] {

									  java.lang.Integer.TYPE
								  });
		}
		catch (java.lang.NoSuchMethodException e)
		{
			throw new java.lang.NoSuchMethodError(
				"stub class initialization failed");
		}
	}

	// constructors
	public SimProcessor_Stub(RemoteRef ref) {
		// RemoteStub keeps this reference as ref, and every invocation below goes through it.
		super(ref);
	}

	// implementation of getID()
	@Override
    public int getID()
		throws RemoteException
	{
		try {
			// Passing null as the argument array marks a call with no parameters; the returned
			// Object is the boxed int result.
			Object $result = ref.invoke(this, methodGetID, null, -4214656082624130336L);
			return ( (Integer) $result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getRightWindowTime()
	@Override
    public Time getRightWindowTime()
		throws RemoteException
	{
		try {
			Object $result = ref.invoke(this, methodGetRightWindowTime, null, -4243038918729637140L)
;
			// The cast throws ClassCastException if the remote side returns something that is not
			// a Time.
			return (Time) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getState_()
	@Override
    public int getState_()
		throws RemoteException
	{
		try {
			Object $result = ref.invoke(this, methodGetState, null, 5908712383268627497L);
			return ( (Integer) $result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of pauseme()
	@Override
    public void pauseme()
		throws RemoteException
	{
		try {
			// The call returns only after the remote pauseme returns. With a SimProcessor on the
			// server, the caller therefore waits until that processor's restart semaphore is
			// released.
			ref.invoke(this, methodPauseme, null, -2531216987308407040L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of poison()
	@Override
    public void poison()
		throws RemoteException
	{
		try {
			ref.invoke(this, methodPoison, null, -181234954008156975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of restart()
	@Override
    public void restart()
		throws RemoteException
	{
		try {
			ref.invoke(this, methodRestart, null, -2563244869731757367L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of setGoing()
	@Override
    public void setGoing()
		throws RemoteException
	{
		try {
			ref.invoke(this, methodSetGoing, null, -8279406729434009831L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of setID(int)
	@Override
    public void setID(int $param_int_1)
		throws RemoteException
	{
		try {
			// The int is boxed into an Integer because invoke takes an Object array.
			ref.invoke(this, methodSetID, new java.lang.Object[] {

						   new java.lang.Integer($param_int_1)
					   }, 8493170385224590595L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of setRightWindowTime(Time)
	@Override
    public void setRightWindowTime(Time $param_Time_1)
		throws RemoteException
	{
		try {
			// The Time is handed to invoke as the only argument to be marshalled to the server.
			ref.invoke(this, methodSetRightWindowTime, new java.lang.Object[] {

						   $param_Time_1
					   }, 44341405443933149L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of setState(int)
	@Override
    public void setState(int $param_int_1)
		throws RemoteException
	{
		try {
			ref.invoke(this, methodSetState, new java.lang.Object[] {

						   new java.lang.Integer($param_int_1)
					   }, -2106430383632207935L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	// class lookup by name

	static java.lang.Class loadClass(String className) {
		// Turning ClassNotFoundException into NoClassDefFoundError lets the static block call this
		// inline inside expressions without catching a checked exception.
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
