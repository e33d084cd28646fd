/*
 * Client-side RMI proxy for a remote RmtApp: each interface method forwards its arguments through
 * the inherited RemoteRef and returns the remote reply. The static block resolves every remote
 * method to a reflective Method once, when the class loads. Each call then passes that Method, its
 * arguments packed into an Object array and a fixed long method hash to ref.invoke. All methods
 * share the same exception handling, so callers see only runtime exceptions, RemoteException or
 * UnexpectedException.
 */
package galnonor.kernel;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class BasicKernel_Stub
    extends RemoteStub
    implements RmtApp
{
    /**
     * A fixed serialVersionUID means serialization does not derive one from the class's shape.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * These handles are resolved once in the static block and passed to ref.invoke on every call;
     * sum needs two of them, one for each parameter type.
     */
    private static Method sendArrayMethod;
    private static Method sendSpikesArrayMethod;
    private static Method addRmtMethod;
    private static Method callMethod;
    private static Method commandMethod;
    private static Method doneRmtMethod;
    private static Method queryRmtMethod;
    private static Method receiveByteMethod;
    private static Method receiveIntMethod;
    private static Method removeRmtMethod;
    private static Method sendByteMethod;
    private static Method sendIntMethod;
    private static Method signalMethod;
    private static Method startTestsMethod;
    private static Method sumBytesMethod;
    private static Method sumIntsMethod;
    
    static {
	// The lookups need exact parameter types, so each Class array must match the interface
	// method's signature.
	try {
	    sendArrayMethod = RmtApp.class.getMethod("SendArray", new Class[] { Object[].class });
	    sendSpikesArrayMethod = RmtApp.class.getMethod("SendSpikesArray", new Class[] { byte[].class });
	    addRmtMethod = RmtApp.class.getMethod("addRmt", new Class[] { Integer.TYPE, String.class, RmtApp.class });
	    callMethod = RmtApp.class.getMethod("call", new Class[0]);
	    // command and queryRmt are looked up on Commandable and Queryable rather than on RmtApp.
	    commandMethod = Commandable.class.getMethod("command", new Class[] { CommandObj.class });
	    doneRmtMethod = RmtApp.class.getMethod("doneRmt", new Class[] { Integer.TYPE });
	    queryRmtMethod = Queryable.class.getMethod("queryRmt", new Class[] { CommandObj.class });
	    receiveByteMethod = RmtApp.class.getMethod("receiveByte", new Class[] { Byte.TYPE });
	    // receiveInt takes a byte parameter, like receiveByte, so it is looked up with Byte.TYPE
	    // even though it returns an int array.
	    receiveIntMethod = RmtApp.class.getMethod("receiveInt", new Class[] { Byte.TYPE });
	    removeRmtMethod = RmtApp.class.getMethod("removeRmt", new Class[] { Integer.TYPE });
	    sendByteMethod = RmtApp.class.getMethod("sendByte", new Class[] { byte[].class });
	    sendIntMethod = RmtApp.class.getMethod("sendInt", new Class[] { int[].class });
	    signalMethod = RmtApp.class.getMethod("signal", new Class[0]);
	    startTestsMethod = RmtApp.class.getMethod("startTests", new Class[0]);
	    // The two sum overloads share a name and are told apart only by their parameter arrays,
	    // byte[] and int[].
	    sumBytesMethod = RmtApp.class.getMethod("sum", new Class[] { byte[].class });
	    sumIntsMethod = RmtApp.class.getMethod("sum", new Class[] { int[].class });
	} catch (NoSuchMethodException nosuchmethodexception) {
	    // A failed lookup stops class initialisation with an Error, so no stub can be built
	    // against an interface that lacks any of these methods.
	    throw new NoSuchMethodError("stub class initialization failed");
	}
    }
    
    public BasicKernel_Stub(RemoteRef remoteref) {
	// The RemoteRef given here becomes the inherited ref field that every method below calls
	// invoke on.
	super(remoteref);
    }
    
    public void SendArray(Object[] args)
	throws RemoteException
    {
	try {
	    // invoke takes the Method, the arguments as an Object array and the method hash. args is
	    // wrapped as a single element, so the remote method receives the whole array as one
	    // argument rather than its elements spread out as separate arguments.
	    ref.invoke(this, sendArrayMethod, new Object[] { args }, 540729596359928880L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void SendSpikesArray(byte[] args)
	throws RemoteException
    {
	try {
	    ref.invoke(this, sendSpikesArrayMethod, new Object[] { args }, 7102418081645195700L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void addRmt(int i, String name, RmtApp obj)
	throws RemoteException
    {
	try {
	    // Primitive arguments are boxed, here the int as an Integer, because invoke takes only
	    // objects.
	    ref.invoke(this, addRmtMethod, new Object[] { new Integer(i), name, obj }, -4831176357811153256L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void call()
	throws RemoteException
    {
	try {
	    // A method with no parameters passes null in place of an argument array.
	    ref.invoke(this, callMethod, null, -3011280734955703988L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void command(CommandObj obj)
	throws RemoteException
    {
	try {
	    // The CommandObj is sent as the single argument; the remote side picks command by the
	    // hash, not by the name.
	    ref.invoke(this, commandMethod, new Object[] { obj }, -5200410268583526696L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void doneRmt(int i)
	throws RemoteException
    {
	try {
	    ref.invoke(this, doneRmtMethod, new Object[] { new Integer(i) }, 6112426710949062457L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public Object queryRmt(CommandObj obj)
	throws RemoteException
    {
	try {
	    // The reply comes back as a plain Object and is returned without a cast.
	    return ref.invoke(this, queryRmtMethod, new Object[] { obj }, 5093468428797727675L);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public byte[] receiveByte(byte b)
	throws RemoteException
    {
	try {
	    // The byte argument is boxed as a Byte, and the reply is cast to byte[], so a reply of
	    // another type throws ClassCastException.
	    return (byte[])ref.invoke(this, receiveByteMethod, new Object[] { new Byte(b) }, 1469159239812411844L);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public int[] receiveInt(byte b)
	throws RemoteException
    {
	try {
	    // The same boxing as receiveByte applies, but the reply is cast to int[].
	    return (int[])ref.invoke(this, receiveIntMethod, new Object[] { new Byte(b) }, -4682645858541484099L);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void removeRmt(int i)
	throws RemoteException
    {
	try {
	    ref.invoke(this, removeRmtMethod, new Object[] { new Integer(i) }, 6810665158847143085L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void sendByte(byte[] args)
	throws RemoteException
    {
	try {
	    ref.invoke(this, sendByteMethod, new Object[] { args }, 4450674121079970865L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void sendInt(int[] args)
	throws RemoteException
    {
	try {
	    ref.invoke(this, sendIntMethod, new Object[] { args }, -9092128045105050967L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void signal()
	throws RemoteException
    {
	try {
	    // signal, like call, passes null for its arguments and returns nothing.
	    ref.invoke(this, signalMethod, null, 2398742775582415903L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public void startTests()
	throws RemoteException
    {
	try {
	    ref.invoke(this, startTestsMethod, null, -2725225785929824329L);
	    return;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public long sum(byte[] args)
	throws RemoteException
    {
	try {
	    // The remote long comes back boxed as a Long and is unboxed here.
	    return ((Long)ref.invoke(this, sumBytesMethod, new Object[] { args }, -4832951669297345187L)).longValue();
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }
    
    public long sum(int[] args)
	throws RemoteException
    {
	try {
	    // This overload uses the int[] handle and its own hash, so the remote side runs sum(int[])
	    // rather than sum(byte[]).
	    return ((Long)ref.invoke(this, sumIntsMethod, new Object[] { args }, 2743386981890112556L)).longValue();
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception", exception);
	}
    }

}
