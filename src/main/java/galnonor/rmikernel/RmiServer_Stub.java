/*
 * Client-side proxy for a remote server object: each call on one of its methods is forwarded over
 * Java RMI through the RemoteRef passed to the constructor. When the class is initialized, a
 * static block looks up one reflective Method for each remote operation, from the RmtServer,
 * RmtProcMgr and Commandable interfaces, and caches them in static fields. The Class objects used
 * to build the parameter lists are cached the same way. Every public method packs its arguments
 * into an Object array, boxing primitives, then calls ref.invoke with the cached Method and a
 * fixed long for that method. It casts or unboxes the reply and translates exceptions so that only
 * RemoteException and unchecked exceptions escape. Apart from the inherited reference, instances
 * keep no state.
 */
package galnonor.rmikernel;

import MiscTests.SerializedClass;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

import galnonor.iface.Time;
import galnonor.kernel.CommandObj;
import galnonor.kernel.RmtApp;
import galnonor.kernel.RmtProc;
import galnonor.kernel.RmtProcMgr;

/**
 * 
 * RmiServer_Stub.java
 *
 * This class gives an RMI stub for accessing an RmtServer object.
 *
 */

public final class RmiServer_Stub
    extends RemoteStub 
    implements RmtServer, RmtProcMgr, Remote {
    
    /**
     * Fixed serialization version; a serialized stub can only be read back where the class
     * declares this same value.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * One cached reflective handle per remote operation, filled once by the static block and
     * shared by all stub instances; the trailing number keeps overloads such as the two barrier
     * and the two sum methods apart.
     */
    private static Method $method_add_0;
    private static Method $method_allgather_1;
    private static Method $method_barrier_2;
    private static Method $method_barrier_3;
    private static Method $method_calcMinTime_4;
    private static Method $method_call_5;
    private static Method $method_command_6;
    private static Method $method_done_7;
    private static Method $method_getMinTime_8;
    private static Method $method_getProcessor_9;
    private static Method $method_receiveByte_10;
    private static Method $method_receiveInt_11;
    private static Method $method_remove_12;
    private static Method $method_sendByte_13;
    private static Method $method_sendInt_14;
    private static Method $method_sendObject_15;
    private static Method $method_setMinTime_16;
    private static Method $method_setRunning_17;
    private static Method $method_setSleeping_18;
    private static Method $method_setStopped_19;
    private static Method $method_sortIPs_20;
    private static Method $method_startTests_21;
    private static Method $method_sum_22;
    private static Method $method_sum_23;
    private static Method $method_updateMinTime_24;

    // lazily resolved classes used to look up the remote methods
    static Class rmtServerClass;
    static Class rmtAppClass;
    static Class stringClass;
    static Class objectClass;
    static Class rmtProcMgrClass;
    static Class commandableClass;
    static Class commandObjClass;
    static Class byteArrayClass;
    static Class intArrayClass;
    static Class serializedClassClass;
    static Class timeClass;
    static Class rmtProcClass;

    static {
	// Each lookup reuses a Class field if it is already set and otherwise loads it through
	// classForName, so each class name is loaded at most once across the whole block.
	try {
	    // getMethod matches exact parameter types, so this list (RmtApp, String, primitive int via
	    // Integer.TYPE) must match the declared signature of add exactly, or initialization fails.
	    $method_add_0 = ((rmtServerClass) != null ? 
			     rmtServerClass :
			     (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("add", 
			  new Class[] {
				  ((rmtAppClass) != null ? 
				   rmtAppClass : 
				   (rmtAppClass = classForName("galnonor.kernel.RmtApp"))), 
				  ((stringClass) != null ? 
				   stringClass : 
				   (stringClass = classForName("java.lang.String"))), 
				  Integer.TYPE
			  });
	    // allgather is declared with a single Object parameter, so any argument type is accepted
	    // at the call site.
	    $method_allgather_1 = ((rmtServerClass) != null ? 
				   rmtServerClass :
				   (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("allgather", 
			  new Class[] {
				  ((objectClass) != null ? 
				   objectClass : 
				   (objectClass = classForName("java.lang.Object")))
			  });
	    // An empty Class array selects the overload of barrier with no parameters; the int
	    // overload is resolved separately just below.
	    $method_barrier_2 = ((rmtServerClass) != null ? 
				 rmtServerClass :
				 (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("barrier", new Class[] {});
	    $method_barrier_3 = ((rmtServerClass) != null ? 
				 rmtServerClass :
				 (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("barrier", new Class[] {Integer.TYPE});
	    // Operations declared by RmtProcMgr, such as this one, are looked up on that interface's
	    // Class rather than on RmtServer.
	    $method_calcMinTime_4 = ((rmtProcMgrClass) != null ? 
				     rmtProcMgrClass :
				     (rmtProcMgrClass = classForName("galnonor.kernel.RmtProcMgr"))).
		getMethod("calcMinTime", new Class[] {});
	    $method_call_5 = ((rmtServerClass) != null ? 
			      rmtServerClass :
			      (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("call", new Class[] {});
	    // command belongs to Commandable, so its Method is taken from that interface.
	    $method_command_6 = ((commandableClass) != null ? 
				 commandableClass :
				 (commandableClass = classForName("galnonor.kernel.Commandable"))). 
		getMethod("command", 
			  new Class[] {
				  ((commandObjClass) != null ? 
				   commandObjClass : 
				   (commandObjClass = classForName("galnonor.kernel.CommandObj")))
			  });
	    $method_done_7 = ((rmtServerClass) != null ? 
			      rmtServerClass :
			      (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("done", 
			  new Class[] {
				  Integer.TYPE,
				  ((rmtAppClass) != null ? 
				   rmtAppClass : 
				   (rmtAppClass = classForName("galnonor.kernel.RmtApp")))
			  });
	    $method_getMinTime_8 = ((rmtProcMgrClass) != null ? 
				    rmtProcMgrClass :
				    (rmtProcMgrClass = classForName("galnonor.kernel.RmtProcMgr"))).
		getMethod("getMinTime", new Class[] {});
	    $method_getProcessor_9 = ((rmtProcMgrClass) != null ? 
				      rmtProcMgrClass :
				      (rmtProcMgrClass = classForName("galnonor.kernel.RmtProcMgr"))).
		getMethod("getProcessor", 
			  new Class[] {Integer.TYPE});
	    // receiveByte and receiveInt both take a single primitive byte, named here by Byte.TYPE.
	    $method_receiveByte_10 = ((rmtServerClass) != null ? 
				      rmtServerClass :
				      (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("receiveByte", new Class[] {Byte.TYPE});
	    $method_receiveInt_11 = ((rmtServerClass) != null ? 
				     rmtServerClass :
				     (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("receiveInt", new Class[] {Byte.TYPE});
	    $method_remove_12 = ((rmtServerClass) != null ? 
				 rmtServerClass :
				 (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("remove", 
			  new Class[] {
				  Integer.TYPE,
				  ((rmtAppClass) != null ? 
				   rmtAppClass : 
				   (rmtAppClass = classForName("galnonor.kernel.RmtApp")))
			  });
	    // "[B" is the binary name Class.forName accepts for byte[]; the result is cached in
	    // byteArrayClass and reused by the byte[] overload of sum.
	    $method_sendByte_13 = ((rmtServerClass) != null ? 
				   rmtServerClass :
				   (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("sendByte", 
			  new Class[] {
				  ((byteArrayClass) != null ? 
				   byteArrayClass : 
				   (byteArrayClass = classForName("[B")))
			  });
	    // "[I" names int[] in the same way; intArrayClass is reused by the int[] overload of sum.
	    $method_sendInt_14 = ((rmtServerClass) != null ? 
				  rmtServerClass :
				  (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("sendInt", 
			  new Class[] {
				  ((intArrayClass) != null ? 
				   intArrayClass : 
				   (intArrayClass = classForName("[I")))
			  });
	    // The parameter type lives in the MiscTests package, so that class must be loadable when
	    // this stub initializes, or classForName raises NoClassDefFoundError.
	    $method_sendObject_15 = ((rmtServerClass) != null ? 
				     rmtServerClass :
				     (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))). 
		getMethod("sendObject", 
			  new Class[] {
				  ((serializedClassClass) != null ? 
				   serializedClassClass : 
				   (serializedClassClass = classForName("MiscTests.SerializedClass")))
			  });
	    $method_setMinTime_16 = ((rmtProcMgrClass) != null ? 
				     rmtProcMgrClass :
				     (rmtProcMgrClass = classForName("galnonor.kernel.RmtProcMgr"))).
		getMethod("setMinTime", 
			  new Class[] {
				  ((timeClass) != null ? 
				   timeClass : 
				   (timeClass = classForName("galnonor.iface.Time")))
			  });
	    // Parameter order is RmtProc then Time; the argument array built in setRunning follows the
	    // same order.
	    $method_setRunning_17 = ((rmtProcMgrClass) != null ? 
				     rmtProcMgrClass :
				     (rmtProcMgrClass = classForName("galnonor.kernel.RmtProcMgr"))).
		getMethod("setRunning", 
			  new Class[] {
				  ((rmtProcClass) != null ? 
				   rmtProcClass : 
				   (rmtProcClass = classForName("galnonor.kernel.RmtProc"))), 
				  ((timeClass) != null ? 
				   timeClass : 
				   (timeClass = classForName("galnonor.iface.Time")))
			  });
	    $method_setSleeping_18 = ((rmtProcMgrClass) != null ? 
				      rmtProcMgrClass :
				      (rmtProcMgrClass = classForName("galnonor.kernel.RmtProcMgr"))).
		getMethod("setSleeping", 
			  new Class[] {
				  ((rmtProcClass) != null ? 
				   rmtProcClass : 
				   (rmtProcClass = classForName("galnonor.kernel.RmtProc")))
			  });
	    $method_setStopped_19 = ((rmtProcMgrClass) != null ? 
				     rmtProcMgrClass :
				     (rmtProcMgrClass = classForName("galnonor.kernel.RmtProcMgr"))).
		getMethod("setStopped", 
			  new Class[] {
				  ((rmtProcClass) != null ? 
				   rmtProcClass : 
				   (rmtProcClass = classForName("galnonor.kernel.RmtProc")))
			  });
	    $method_sortIPs_20 = ((rmtServerClass) != null ? 
				  rmtServerClass :
				  (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("sortIPs", new Class[] {Integer.TYPE});
	    $method_startTests_21 = ((rmtServerClass) != null ? 
				     rmtServerClass :
				     (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("startTests", new Class[] {});
	    // The two sum overloads differ only in array type, so each needs its own Method and its
	    // own hash.
	    $method_sum_22 = ((rmtServerClass) != null ? 
			      rmtServerClass :
			      (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("sum", 
			  new Class[] {
				  ((byteArrayClass) != null ? 
				   byteArrayClass : 
				   (byteArrayClass = classForName("[B")))
			  });
	    $method_sum_23 = ((rmtServerClass) != null ? 
			      rmtServerClass :
			      (rmtServerClass = classForName("galnonor.rmikernel.RmtServer"))).
		getMethod("sum", 
			  new Class[] {
				  ((intArrayClass) != null ? 
				   intArrayClass : 
				   (intArrayClass = classForName("[I")))
			  });
	    $method_updateMinTime_24 = ((rmtProcMgrClass) != null ? 
					rmtProcMgrClass :
					(rmtProcMgrClass = classForName("galnonor.kernel.RmtProcMgr"))).
		getMethod("updateMinTime", 
			  new Class[] {
				  ((timeClass) != null ? 
				   timeClass : 
				   (timeClass = classForName("galnonor.iface.Time")))
			  });
	} catch (NoSuchMethodException e) {
	    // Any missing method aborts class initialization with an Error, so a stub class that loads
	    // successfully has every Method field set.
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }
    /**
     * The RemoteRef is stored by the superclass, and every remote method below reaches it through
     * the inherited ref field.
     */
    public RmiServer_Stub(RemoteRef ref) { super(ref); }
    /**
     * The int index is boxed into an Integer because invoke takes an Object array; the reply is
     * cast to Integer and unboxed to the int return value.
     */
    public int add(RmtApp $param_RmtApp_1, String $param_String_2, int $param_int_3) throws RemoteException {
	try {
	    return ((Integer) ref.invoke(this, $method_add_0, 
					 new Object[] {
						 $param_RmtApp_1, 
						 $param_String_2, 
						 new Integer($param_int_3) }, 
					 -2237948623895567376L))
		.intValue();
	} catch (RuntimeException e) {
	    // Unchecked exceptions, including those that the remote side raises and RMI rethrows here,
	    // pass through unchanged.
	    throw e;
	} catch (RemoteException e) {
	    // RemoteException is caught before the generic Exception clause, so network and
	    // marshalling failures keep their declared type instead of being wrapped.
	    throw e;
	} catch (Exception e) {
	    // invoke is declared to throw Exception; any other checked exception cannot pass this
	    // signature, so it is wrapped in UnexpectedException, itself a RemoteException, with the
	    // original kept as its cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    /**
     * Under RMI the argument is marshalled by value if serializable, or passed as a stub if it is
     * an exported remote object; the reply is cast to Vector.
     */
    public Vector allgather(Object $param_Object_1) throws RemoteException {
	try {
	    return (Vector) ref.invoke(this, $method_allgather_1, 
				       new Object[] {$param_Object_1}, 
				       -6729646165398692838L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void barrier() throws RemoteException {
	try {
	    // A call with no arguments passes null rather than an empty array as the argument list.
	    ref.invoke(this, $method_barrier_2, null, -3937527625455927019L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    /**
     * The priority is boxed into an Integer before it is sent; the reply is ignored because the
     * method is void.
     */
    public void barrier(int $param_int_1) throws RemoteException {
	try {
	    ref.invoke(this, $method_barrier_3, 
		       new Object[] {
			   new Integer($param_int_1) }, 
		       4714928830651570007L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void calcMinTime() throws RemoteException {
	try {
	    // Forwards the RmtProcMgr operation with no arguments; nothing is returned.
	    ref.invoke(this, $method_calcMinTime_4, null, 7121774800228951557L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void call() throws RemoteException {
	try {
	    // Sends no arguments and discards the reply, so what it costs is the bare round trip
	    // through ref.invoke.
	    ref.invoke(this, $method_call_5, null, -3011280734955703988L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError and keeps
     * its message, so the static block needs to catch only NoSuchMethodException.
     */
    static Class classForName(String $className) {
	try {
	    return Class.forName($className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    public void command(CommandObj $param_CommandObj_1) throws RemoteException {
	try {
	    // The CommandObj is the only argument and is marshalled as is.
	    ref.invoke(this, $method_command_6, 
		       new Object[] { $param_CommandObj_1 }, -5200410268583526696L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public void done(int $param_int_1, RmtApp $param_RmtApp_2) throws RemoteException {
	try {
	    // The index is boxed first and then followed by the RmtApp, the same order as the Class
	    // array resolved for done.
	    ref.invoke(this, $method_done_7, 
		       new Object[] {
			   new Integer($param_int_1), 
			   $param_RmtApp_2 }, 
		       -7228310764632663084L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public Time getMinTime() throws RemoteException {
	try {
	    // The reply is cast to Time inside the try, so a reply of another type raises
	    // ClassCastException, which the RuntimeException clause passes through unchanged.
	    return (Time) ref.invoke(this, $method_getMinTime_8, null, 7395024322171295009L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public RmtProc getProcessor(int $param_int_1) throws RemoteException {
	try {
	    // The processor number is boxed as an Integer; the reply is cast to RmtProc.
	    return (RmtProc) ref.invoke(this, $method_getProcessor_9, 
					new Object[] {
						new Integer($param_int_1) }, 
					7868864500941768803L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public byte[] receiveByte(byte $param_byte_1) throws RemoteException {
	try {
	    // The single byte argument is boxed as a Byte, and the reply is cast to byte[].
	    return (byte[]) ref.invoke(this, $method_receiveByte_10, 
				       new Object[] {
					   new Byte($param_byte_1) }, 
				       1469159239812411844L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public int[] receiveInt(byte $param_byte_1) throws RemoteException {
	try {
	    // Takes the same boxed byte argument as receiveByte but casts the reply to int[].
	    return (int[]) ref.invoke(this, $method_receiveInt_11, 
				      new Object[] {
					  new Byte($param_byte_1) }, 
				      -4682645858541484099L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void remove(int $param_int_1, RmtApp $param_RmtApp_2) throws RemoteException {
	try {
	    // Same argument layout as done: boxed index, then the RmtApp.
	    ref.invoke(this, $method_remove_12, 
		       new Object[] {
			   new Integer($param_int_1), 
			   $param_RmtApp_2 }, 
		       6056733059444835435L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public void sendByte(byte[] $param_arrayOf_byte_1) throws RemoteException {
	try {
	    // The whole array is one marshalled argument, so the cost of each call grows with the
	    // array's length.
	    ref.invoke(this, $method_sendByte_13, new Object[] { $param_arrayOf_byte_1 }, 4450674121079970865L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void sendInt(int[] $param_arrayOf_int_1) throws RemoteException {
	try {
	    // Like sendByte, but the single argument is an int array.
	    ref.invoke(this, $method_sendInt_14, new Object[] { $param_arrayOf_int_1 }, -9092128045105050967L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public void sendObject(SerializedClass $param_SerializedClass_1) throws RemoteException {
	try {
	    // The SerializedClass instance is marshalled as the only argument.
	    ref.invoke(this, $method_sendObject_15, 
		       new Object[] {$param_SerializedClass_1}, 
		       1053986506136736272L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public void setMinTime(Time $param_Time_1) throws RemoteException {
	try {
	    // Forwards the Time value to the RmtProcMgr operation of the same name.
	    ref.invoke(this, $method_setMinTime_16, 
		       new Object[] {$param_Time_1}, 
		       -5968826779147283437L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public void setRunning(RmtProc $param_RmtProc_1, Time $param_Time_2) throws RemoteException {
	try {
	    // Two arguments, RmtProc then Time, matching the Class array from the static block.
	    ref.invoke(this, $method_setRunning_17, 
		       new Object[] {
			   $param_RmtProc_1, 
			   $param_Time_2 }, 
		       -777312760346384388L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public void setSleeping(RmtProc $param_RmtProc_1) throws RemoteException {
	try {
	    // Sends the RmtProc as the only argument.
	    ref.invoke(this, $method_setSleeping_18, 
		       new Object[] {$param_RmtProc_1}, 
		       -6073957597412335746L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
    public void setStopped(RmtProc $param_RmtProc_1) throws RemoteException {
	try {
	    // Same single RmtProc argument as setSleeping but uses its own Method and hash.
	    ref.invoke(this, $method_setStopped_19, 
		       new Object[] {$param_RmtProc_1}, 
		       7721684898500679459L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public int[] sortIPs(int $param_int_1) throws RemoteException {
	try {
	    // The int argument is boxed, and the reply is cast to int[].
	    return (int[]) ref.invoke(this, $method_sortIPs_20, 
				      new Object[] {
					  new Integer($param_int_1)}, 
				      -550906753420276148L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void startTests() throws RemoteException {
	try {
	    // Sends no arguments (null list) and ignores the reply.
	    ref.invoke(this, $method_startTests_21, null, -2725225785929824329L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public long sum(byte[] $param_arrayOf_byte_1) throws RemoteException {
	try {
	    // The reply arrives as a Long and is auto-unboxed to the primitive long return value.
	    return (Long) ref.invoke(this, $method_sum_22, new Object[] { $param_arrayOf_byte_1 }, -4832951669297345187L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public long sum(int[] $param_arrayOf_int_1) throws RemoteException {
	try {
	    // The int[] overload unboxes a Long reply the same way; only the Method and hash differ
	    // from the byte[] version.
	    return (Long) ref.invoke(this, $method_sum_23, new Object[] { $param_arrayOf_int_1 }, 2743386981890112556L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void updateMinTime(Time $param_Time_1) throws RemoteException {
	try {
	    // Forwards the Time value to the RmtProcMgr operation; nothing is returned.
	    ref.invoke(this, $method_updateMinTime_24, 
		       new Object[] {$param_Time_1}, 
		       -35295707134219920L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
	
}
